// Stand-in for the e-signature library's full set of CMS parameter keys: those of EParameters.
package tr.gov.norverix.uekae.esya.api.cmssignature.attribute;

public class AllEParameters extends EParameters {
}
