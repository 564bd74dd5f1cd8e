package com.gallavan.price.protection.ui;

/**
 * The older price-protection tab of the purchases whose protection has ended ("effective" 0),
 * listed and deleted as the protected ones are.
 */
public class ProtectionEndedItemFragment extends ProtectionIngItemFragment {

    public static ProtectionEndedItemFragment newInstance() {
        return new ProtectionEndedItemFragment();
    }

    @Override
    protected String effective() {
        return "0";
    }
}
