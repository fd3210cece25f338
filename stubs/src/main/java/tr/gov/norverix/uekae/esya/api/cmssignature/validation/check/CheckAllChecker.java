// Stand-in for the e-signature library's check that runs a list of checks; it keeps them; see BaseChecker.
package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.List;

public class CheckAllChecker extends BaseChecker {

    private final List<BaseChecker> mCheckers;

    public CheckAllChecker(List<BaseChecker> aCheckers, boolean aFlag) {
        mCheckers = aCheckers;
    }
}
