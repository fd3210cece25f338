/*
 * Converts between the generic signature API and the CMS signature implementation.
 * toSignatureParameters flattens a Context and its Config into a string-keyed parameter map,
 * toSignatureType and toESignatureType translate between the two signature-level enums, and
 * convertTimestampType and toOid translate between timestamp attribute OIDs and TimestampType. All
 * map keys and error-message prefixes come from paramKeys, which the static block fills at class
 * load before any method can run. The enum translations go through EnumSwitchMaps tables indexed
 * by ordinal. The shared validationFlag changes how toSignatureParameters records a validation
 * time that is the signing time.
 */
package tr.gov.norverix.uekae.esya.api.cmssignature.provider;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.cmssignature.attribute.AttributeOIDs;
import tr.gov.norverix.uekae.esya.api.cmssignature.signature.ESignatureType;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.check.BaseChecker;
import tr.gov.norverix.uekae.esya.api.crypto.alg.DigestAlg;
import tr.gov.norverix.uekae.esya.api.signature.Context;
import tr.gov.norverix.uekae.esya.api.signature.SignatureRuntimeException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureType;
import tr.gov.norverix.uekae.esya.api.signature.attribute.TimestampType;
import tr.gov.norverix.uekae.esya.api.signature.config.CertificateValidationConfig;
import tr.gov.norverix.uekae.esya.api.signature.config.Config;

public class CMSSigProviderUtil {

	/**
	 * Read by toSignatureParameters. When it is nonzero and the validation time is the signing
	 * time, that time is also stored under paramKeys[4] and BaseChecker.toggleFlag is flipped on
	 * each such call. When it is zero, the time goes only under paramKeys[9].
	 */
	public static int validationFlag = 0;

    /**
     * Lookup strings are used by fixed index. Indices 0 and 1 prefix the conversion error
     * messages, and 2 to 19 are the parameter-map keys written by toSignatureParameters.
     * Reordering the entries changes which setting lands under which key.
     */
    private final static String[] paramKeys = new String[20];

    // each key is XOR-decoded in place with the same five-byte key
    static {
        // c, i and key are shared by all twenty blocks below. Each block replaces c and resets i
        // to 0 before decoding, so nothing carries over from one entry to the next.
        char c[];
        int i;
        int key;

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            // As in every block below, key cycles 100, 108, 30, 115, 30 by position. For example,
            // index 6 gives 6 % 5 = 1 and so 108, and index 9 gives 4, which takes the default of
            // 30.
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        // intern() returns the canonical String instance for this text. HashMap lookups on these
        // keys still compare with equals.
        paramKeys[0] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[1] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[2] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[3] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[4] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[5] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[6] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[7] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[8] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[9] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[10] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[11] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[12] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[13] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[14] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[15] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[16] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[17] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        paramKeys[18] = (new String(c)).intern();

        c = "".toCharArray();
        i = 0;
        while (i < c.length)
        {
            switch (i % 5)
            {
                case 0: key = 100; break;
                case 1: key = 108; break;
                case 2: key = 30; break;
                case 3: key = 115; break;
                default: key = 30; break;
            }
            c[i] = (char)(c[i] ^ key);
            i++;
        }
        // This is the last slot. The array holds exactly 20 entries, so adding a key also means
        // enlarging the array.
        paramKeys[19] = (new String(c)).intern();
    }

    /**
     * Builds a new HashMap on each call. Settings taken from Config are written on every call that
     * completes. Data, validation time, the PAdES flag and a non-default OCSP digest algorithm are
     * added only when present, so consumers must treat those keys as optional.
     */
    public static Map<String, Object> toSignatureParameters(Context context)
    {
    	// Copies the shared flag into a local, so the whole call acts on a single value of it.
    	int i = validationFlag;

        Map<String,Object> map = new HashMap<String,Object>();
        try
        {
            // Requires context.getConfig() to be non-null. Each catch in this method only
            // rethrows, so a SignatureRuntimeException from any getter reaches the caller
            // unchanged.
            map.put(paramKeys[5], context.getConfig().getCertificateValidationPolicies());
            // When data is absent, paramKeys[16] is left out of the map instead of being mapped to
            // null.
            if(context.getData() != null)
                map.put(paramKeys[16], new SignableISignable(context.getData()));
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        Config config = context.getConfig();
        // getTimestampConfig() and getCertificateValidationConfig() are dereferenced without
        // checks, so Config must supply both.
        map.put(paramKeys[19], config.getTimestampConfig().getSettings());
        CertificateValidationConfig cvc = config.getCertificateValidationConfig();
        try
        {
            map.put(paramKeys[13], Boolean.valueOf(config.getParameters().isForceStrictReferenceUse()));
            map.put(paramKeys[3], Boolean.valueOf(cvc.isValidateCertificateBeforeSigning()));
            map.put(paramKeys[2], Boolean.valueOf(config.getParameters().isValidateTimestampWhileSigning()));
            // The grace period, signing-time tolerance and last-revocation period are stored as
            // their getters return them, without conversion.
            map.put(paramKeys[10], cvc.getGracePeriodInSeconds());
            map.put(paramKeys[6], cvc.getValidationProfile());
            map.put(paramKeys[14], cvc.getSigningTimeToleranceInSeconds());
            String c = paramKeys[8];
            boolean flag;
            // The paramKeys[8] flag is false only when a positive grace period is combined with
            // accepting validation data published after creation. For example, grace 0 with that
            // option on gives true, and grace 3600 with it on gives false.
            if(cvc.getGracePeriodInSeconds() > 0L && cvc.isUseValidationDataPublishedAfterCreation())
                flag = false;
            else
                flag = true;
            map.put(c, Boolean.valueOf(flag));
            map.put(paramKeys[7], cvc.getLastRevocationPeriodInSeconds());
            map.put(paramKeys[12], Boolean.valueOf(cvc.isValidateWithResourcesWithinSignature()));
            map.put(paramKeys[18], context.getValidationInfoResolver());
            map.put(paramKeys[11], Boolean.valueOf(config.getParameters().isTrustSigningTime()));
            // A null validation time adds neither paramKeys[9] nor paramKeys[4]. When the time is
            // the signing time it goes under paramKeys[9], and also under paramKeys[4] if
            // validationFlag is nonzero. Otherwise it goes only under paramKeys[4].
            if(context.getValidationTime() != null)
            {
                if(context.isValidationTimeSigningTime())
                {
                    map.put(paramKeys[9], context.getValidationTime());
                    if(i != 0)
                    {
                        // Inverts the shared BaseChecker.toggleFlag each time this branch runs, so
                        // two such calls restore its earlier value. The result depends on how many
                        // calls were made, not on the context.
                        BaseChecker.toggleFlag = !BaseChecker.toggleFlag;
                        map.put(paramKeys[4], context.getValidationTime());
                    }
                }
                else
                    map.put(paramKeys[4], context.getValidationTime());
            }
            // Written only when true. For a context that is not PAdES the key is absent rather
            // than mapped to false.
            if(context.isPAdES())
                map.put(paramKeys[15], Boolean.valueOf(true));
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        // Requires getAlgorithmsConfig() to be non-null.
        DigestAlg digestAlg = config.getAlgorithmsConfig().getDigestAlgForOCSP();
        try
        {
            // Null and SHA256 both leave paramKeys[17] unset, so only an algorithm other than
            // SHA256 is passed on to consumers.
            if(digestAlg != null && digestAlg != DigestAlg.SHA256)
                map.put(paramKeys[17], digestAlg);
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        return map;
    }

    /**
     * eSignatureTypeMap turns the argument's ordinal into a case number. Numbers 1 to 10 pick a
     * SignatureType, and any other number throws SignatureRuntimeException with the text
     * paramKeys[0] followed by the argument. A null argument throws NullPointerException at
     * ordinal() before any lookup.
     */
    static SignatureType toSignatureType(ESignatureType esignaturetype)
    {
        try
        {
            // The case numbers pair up with those in toESignatureType; for example, 3 means ES_T
            // here and TYPE_EST there. A new signature level therefore needs matching cases in
            // both switches and entries in both tables.
            switch(EnumSwitchMaps.eSignatureTypeMap[esignaturetype.ordinal()])
            {
                case 1: // '\001'
                    return SignatureType.ES_BES;

                case 2: // '\002'
                    return SignatureType.ES_EPES;

                case 3: // '\003'
                    return SignatureType.ES_T;

                case 4: // '\004'
                    return SignatureType.ES_C;

                case 5: // '\005'
                    return SignatureType.ES_X_Type1;

                case 6: // '\006'
                    return SignatureType.ES_X_Type2;

                case 7: // '\007'
                    return SignatureType.ES_XL;

                case 8: // '\b'
                    return SignatureType.ES_XL_Type1;

                case 9: // '\t'
                    return SignatureType.ES_XL_Type2;

                case 10: // '\n'
                    return SignatureType.ES_A;

                default:
                    throw new SignatureRuntimeException(paramKeys[0] + esignaturetype);
            }
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
    }

    /**
     * Inverse of toSignatureType through signatureTypeMap. An unmatched case number throws
     * SignatureRuntimeException with the text paramKeys[1] followed by the argument, and a null
     * argument throws NullPointerException at ordinal().
     */
    static ESignatureType toESignatureType(SignatureType signaturetype)
    {
        try
        {
            switch(EnumSwitchMaps.signatureTypeMap[signaturetype.ordinal()])
            {
                case 1: // '\001'
                    return ESignatureType.TYPE_BES;

                case 2: // '\002'
                    return ESignatureType.TYPE_EPES;

                case 3: // '\003'
                    return ESignatureType.TYPE_EST;

                case 4: // '\004'
                    return ESignatureType.TYPE_ESC;

                case 5: // '\005'
                    return ESignatureType.TYPE_ESX_Type1;

                case 6: // '\006'
                    return ESignatureType.TYPE_ESX_Type2;

                case 7: // '\007'
                    return ESignatureType.TYPE_ESXLong;

                case 8: // '\b'
                    return ESignatureType.TYPE_ESXLong_Type1;

                case 9: // '\t'
                    return ESignatureType.TYPE_ESXLong_Type2;

                case 10: // '\n'
                    return ESignatureType.TYPE_ESA;

                default:
                    throw new SignatureRuntimeException(paramKeys[1] + signaturetype);
            }
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
    }

    /**
     * Returns null both for a null OID and for an OID equal to none of the seven attribute
     * identifiers, so callers must handle null. Candidates are compared with equals in the order
     * below, and the first match wins.
     */
    public static TimestampType convertTimestampType(Asn1ObjectIdentifier oid)
    {
        try
        {
            if(oid == null)
                return null;
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        try
        {
            if(oid.equals(AttributeOIDs.id_aa_signatureTimeStampToken))
                return TimestampType.SIGNATURE_TIMESTAMP;
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        try
        {
            if(oid.equals(AttributeOIDs.id_aa_ets_escTimeStamp))
                return TimestampType.SIG_AND_REFERENCES_TIMESTAMP;
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        try
        {
            if(oid.equals(AttributeOIDs.id_aa_ets_certCRLTimestamp))
                return TimestampType.REFERENCES_TIMESTAMP;
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        try
        {
            if(oid.equals(AttributeOIDs.id_aa_ets_archiveTimestamp))
                return TimestampType.ARCHIVE_TIMESTAMP;
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        try
        {
            if(oid.equals(AttributeOIDs.id_aa_ets_archiveTimestampV2))
                return TimestampType.ARCHIVE_TIMESTAMP_V2;
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        try
        {
            if(oid.equals(AttributeOIDs.id_aa_ets_archiveTimestampV3))
                return TimestampType.ARCHIVE_TIMESTAMP_V3;
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        // The content timestamp is the last candidate, so any identifier not matched by now ends
        // with null rather than an exception.
        try
        {
            if(oid.equals(AttributeOIDs.id_aa_ets_contentTimestamp))
                return TimestampType.CONTENT_TIMESTAMP;
            else
                return null;
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
    }

    /**
     * Inverse of convertTimestampType for the seven timestamp kinds, through timestampTypeMap.
     * Unlike the signature-type conversions, a type whose table entry matches no case returns null
     * instead of throwing. A null type throws NullPointerException at ordinal().
     */
    static Asn1ObjectIdentifier toOid(TimestampType type)
    {
        try
        {
            switch(EnumSwitchMaps.timestampTypeMap[type.ordinal()])
            {
                case 1: // '\001'
                    return AttributeOIDs.id_aa_ets_contentTimestamp;

                case 2: // '\002'
                    return AttributeOIDs.id_aa_signatureTimeStampToken;

                case 3: // '\003'
                    return AttributeOIDs.id_aa_ets_escTimeStamp;

                case 4: // '\004'
                    return AttributeOIDs.id_aa_ets_certCRLTimestamp;

                case 5: // '\005'
                    return AttributeOIDs.id_aa_ets_archiveTimestamp;

                case 6: // '\006'
                    return AttributeOIDs.id_aa_ets_archiveTimestampV2;

                case 7: // '\007'
                    return AttributeOIDs.id_aa_ets_archiveTimestampV3;
            }
        }
        catch(SignatureRuntimeException y)
        {
            throw y;
        }
        // Reached only when the switch matches none of cases 1 to 7.
        return null;
    }
}
