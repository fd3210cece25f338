// Stand-in for the e-signature library's kinds of time stamp in a signature.
package tr.gov.norverix.uekae.esya.api.signature.attribute;

public enum TimestampType {
    CONTENT_TIMESTAMP, SIGNATURE_TIMESTAMP, SIG_AND_REFERENCES_TIMESTAMP, REFERENCES_TIMESTAMP, ARCHIVE_TIMESTAMP,
    ARCHIVE_TIMESTAMP_V2, ARCHIVE_TIMESTAMP_V3
}
