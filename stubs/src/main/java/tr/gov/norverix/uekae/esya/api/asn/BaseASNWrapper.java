// Stand-in for the e-signature library's base of its ASN.1 wrappers (E... classes): holds the wrapped
// ASN.1 object, decodes it from BER and encodes it as DER through the ASN.1 runtime.
package tr.gov.norverix.uekae.esya.api.asn;

import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Type;

import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

public class BaseASNWrapper<T extends Asn1Type> {

    // Leftovers of the library's obfuscation: opaque predicates that the ASN.1 classes test or count;
    // each keeps its default, the normal path.
    public static int branchCounter, breakFlag, checkCount, checkCounter, controlCount, controlState, counter,
        decodeCounter, flag, flowCounter, flowFlag, guardMode, ignoredCheckCount, passCount, skipCheck, state,
        toggleCounter;

    protected T mObject;

    public BaseASNWrapper(T aObject) {
        mObject = aObject;
    }

    /** Decodes aBytes (BER) into aObject and wraps it. */
    public BaseASNWrapper(byte[] aBytes, T aObject) throws ESYAException {
        mObject = aObject;
        try {
            aObject.decode(new Asn1DerDecodeBuffer(aBytes));
        }
        catch (Exception e) {
            throw new ESYAException("cannot decode " + aObject.getClass().getSimpleName(), e);
        }
    }

    public T getObject() {
        return mObject;
    }

    /** The DER encoding of the wrapped object. */
    public byte[] getEncoded() {
        return getEncoded(mObject);
    }

    public static byte[] getEncoded(Asn1Type aObject) {
        Asn1DerEncodeBuffer buffer = new Asn1DerEncodeBuffer();
        try {
            aObject.encode(buffer);
        }
        catch (Exception e) {
            throw new IllegalStateException("cannot encode " + aObject.getClass().getSimpleName(), e);
        }
        return buffer.getMsgCopy();
    }

    /** The wrapped objects of the wrappers, in an array of the wrappers' ASN.1 type. */
    @SuppressWarnings("unchecked")
    public static <A extends Asn1Type, W extends BaseASNWrapper<A>> A[] unwrapArray(W[] aWrappers) {
        if (aWrappers == null) return null;
        Class<?> type = Asn1Type.class;
        for (Class<?> c = aWrappers.getClass().getComponentType(); c != null; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType && ((ParameterizedType) s).getRawType() == BaseASNWrapper.class) {
                Type a = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (a instanceof Class) type = (Class<?>) a;
                break;
            }
        }
        A[] result = (A[]) Array.newInstance(type, aWrappers.length);
        for (int i = 0; i < aWrappers.length; i++) result[i] = aWrappers[i].getObject();
        return result;
    }

    @Override
    public boolean equals(Object aObj) {
        return aObj instanceof BaseASNWrapper && Arrays.equals(getEncoded(), ((BaseASNWrapper<?>) aObj).getEncoded());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(getEncoded());
    }
}
