// Stand-in for the e-signature library's outcome of a verification step, with the outcomes of its sub-steps.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.util.ArrayList;
import java.util.List;

public class ValidationResult {

    private ValidationResultType mType = ValidationResultType.VALID;
    private String mCheckMessage, mCheckResult, mCheckDetails;
    private final Class<?> mVerifierClass;
    private final List<ValidationResult> mItems = new ArrayList<>();

    public ValidationResult(Class<?> aVerifierClass) {
        mVerifierClass = aVerifierClass;
    }

    public ValidationResult(ValidationResultType aType, String aCheckMessage, String aCheckResult,
            String aCheckDetails, Class<?> aVerifierClass) {
        this(aVerifierClass);
        setStatus(aType, aCheckMessage, aCheckResult, aCheckDetails);
    }

    public void setStatus(ValidationResultType aType, String aCheckMessage, String aCheckResult,
            String aCheckDetails) {
        mType = aType;
        mCheckMessage = aCheckMessage;
        mCheckResult = aCheckResult;
        mCheckDetails = aCheckDetails;
    }

    /** Adds a sub-step; this outcome becomes the sub-step's when that is worse. */
    public void addItem(ValidationResult aItem) {
        mItems.add(aItem);
        if (aItem.mType.compareTo(mType) > 0)
            mType = aItem.mType;
    }

    public ValidationResultType getType() {
        return mType;
    }

    public String getCheckMessage() {
        return mCheckMessage;
    }

    public String toXml() {
        StringBuilder sb = new StringBuilder("<validation-result type=\"").append(mType).append("\" verifier=\"")
                .append(mVerifierClass == null ? "" : mVerifierClass.getSimpleName()).append("\">");
        append(sb, "check", mCheckMessage);
        append(sb, "result", mCheckResult);
        append(sb, "details", mCheckDetails);
        for (ValidationResult item : mItems)
            sb.append(item.toXml());
        return sb.append("</validation-result>").toString();
    }

    private static void append(StringBuilder aBuilder, String aName, String aText) {
        if (aText != null && !aText.isEmpty())
            aBuilder.append('<').append(aName).append('>').append(aText.replace("&", "&amp;").replace("<", "&lt;")
                    .replace(">", "&gt;")).append("</").append(aName).append('>');
    }

    @Override
    public String toString() {
        return toXml();
    }
}
