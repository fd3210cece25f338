// Stand-in for the e-signature library's time-stamp configuration: the time-stamp server settings.
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

public interface TimestampConfig {

    TSSettings getSettings();
}
