// Stand-in for PayU CheckoutPro (a billing service, not rebuilt): takes back the hashes it asked for.
package com.payu.ui.model.listeners;

import java.util.HashMap;

public interface PayUHashGenerationListener {

    void onHashGenerated(HashMap<String, String> map);

}
