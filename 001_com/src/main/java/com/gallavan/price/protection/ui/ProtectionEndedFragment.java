package com.gallavan.price.protection.ui;

/**
 * The older list page of the purchases whose protection has ended ("effective" 0).
 */
public class ProtectionEndedFragment extends ProtectionIngFragment {

    public static ProtectionEndedFragment newInstance() {
        return new ProtectionEndedFragment();
    }

    @Override
    protected String effective() {
        return "0";
    }
}
