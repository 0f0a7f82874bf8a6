// Stand-in for PayU CheckoutPro (a billing service, not rebuilt): the payment's parameters.
package com.payu.base.models;

public class PayUPaymentParams {

    public String amount, productInfo, key, phone, transactionId, firstName, email, surl, furl, userCredential;
    public boolean isProduction;

    public static class Builder {

        private final PayUPaymentParams params = new PayUPaymentParams();

        public Builder setAmount(String amount) { params.amount = amount; return this; }

        public Builder setIsProduction(boolean isProduction) { params.isProduction = isProduction; return this; }

        public Builder setProductInfo(String productInfo) { params.productInfo = productInfo; return this; }

        public Builder setKey(String key) { params.key = key; return this; }

        public Builder setPhone(String phone) { params.phone = phone; return this; }

        public Builder setTransactionId(String transactionId) { params.transactionId = transactionId; return this; }

        public Builder setFirstName(String firstName) { params.firstName = firstName; return this; }

        public Builder setEmail(String email) { params.email = email; return this; }

        public Builder setSurl(String surl) { params.surl = surl; return this; }

        public Builder setFurl(String furl) { params.furl = furl; return this; }

        public Builder setUserCredential(String userCredential) { params.userCredential = userCredential; return this; }

        public PayUPaymentParams build() { return params; }

    }

}
