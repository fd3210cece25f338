// Stand-in for the e-signature library's certificate validation system: its policy's finders and checkers, and its times.
package tr.gov.norverix.uekae.esya.api.certificate.validation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.Checker;
import tr.gov.norverix.uekae.esya.api.certificate.validation.find.Finder;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.PolicyClassInfo;
import tr.gov.norverix.uekae.esya.api.certificate.validation.policy.ValidationPolicy;

/**
 * Makes the finders and checkers its policy names (by class name, given their parameters) and holds the
 * times validation runs against and what was saved on the way.
 */
public class ValidationSystem {

    private final ValidationPolicy mPolicy;
    private final FindSystem mFindSystem;
    private final CheckSystem mCheckSystem;
    private final SaveSystem mSaveSystem;
    private Calendar mBaseValidationTime;
    private Calendar mLastRevocationTime;
    private boolean mDoNotUsePastRevocationInfo;
    private TimeProvider mTimeProvider;

    public ValidationSystem(ValidationPolicy aPolicy) throws CertificateValidationException {
        mPolicy = aPolicy;
        mFindSystem = new FindSystem(this);
        mCheckSystem = new CheckSystem(this);
        mSaveSystem = new SaveSystem(this);
    }

    /** The finders or checkers the policy names under aRole, made and set up, in order. */
    <T> List<T> create(String aRole, Class<T> aType) throws CertificateValidationException {
        List<T> items = new ArrayList<>();
        for (PolicyClassInfo info : mPolicy.getClasses(aRole)) {
            Object item;
            try {
                item = Class.forName(info.getClassName()).getDeclaredConstructor().newInstance();
            }
            catch (Exception e) {
                throw new CertificateValidationException("cannot make " + info.getClassName(), e);
            }
            if (!aType.isInstance(item))
                throw new CertificateValidationException(info.getClassName() + " is not a " + aType.getSimpleName(), null);
            if (item instanceof Checker) {
                ((Checker) item).setParentSystem(this);
                ((Checker) item).setCheckParameters(info.getParameters());
            }
            else {
                ((Finder) item).setParentSystem(this);
                ((Finder) item).setParameters(info.getParameters());
            }
            items.add(aType.cast(item));
        }
        return items;
    }

    public ValidationPolicy getPolicy() {
        return mPolicy;
    }

    public FindSystem getFindSystem() {
        return mFindSystem;
    }

    public CheckSystem getCheckSystem() {
        return mCheckSystem;
    }

    public SaveSystem getSaveSystem() {
        return mSaveSystem;
    }

    /** The time certificates are validated at: the one set, else now. */
    public Calendar getBaseValidationTime() {
        return mBaseValidationTime != null ? mBaseValidationTime : now();
    }

    public void setBaseValidationTime(Calendar aTime) {
        mBaseValidationTime = aTime;
    }

    /** The latest time revocation information may be published at: the one set, else now. */
    public Calendar getLastRevocationTime() {
        return mLastRevocationTime != null ? mLastRevocationTime : now();
    }

    public void setLastRevocationTime(Calendar aTime) {
        mLastRevocationTime = aTime;
    }

    /** True when only revocation information published after the base validation time counts (default false). */
    public boolean isDoNotUsePastRevocationInfo() {
        return mDoNotUsePastRevocationInfo;
    }

    public void setDoNotUsePastRevocationInfo(boolean aValue) {
        mDoNotUsePastRevocationInfo = aValue;
    }

    /** The source of the current time; null: the machine's clock. */
    public TimeProvider getTimeProvider() {
        return mTimeProvider;
    }

    public void setTimeProvider(TimeProvider aTimeProvider) {
        mTimeProvider = aTimeProvider;
    }

    /** The certificate store path the policy names (parameter "storepath"), or null: the default store. */
    public String getDefaultStorePath() {
        return mPolicy.getParameters().getParameterAsString(ValidationPolicy.PARAM_STORE_PATH);
    }

    private Calendar now() {
        return mTimeProvider != null ? mTimeProvider.getCurrentTime() : Calendar.getInstance();
    }
}
