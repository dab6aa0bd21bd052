// Stand-in for mParticle's commerce event: a product action on a product, with its currency and transaction.
package com.mparticle.commerce;

import com.mparticle.BaseEvent;

public class CommerceEvent extends BaseEvent {
    private final String mProductAction;
    /**
     * Only one product is kept here, while mParticle's commerce event holds a list of products.
     */
    private final Product mProduct;
    private String mCurrency;
    private TransactionAttributes mTransactionAttributes;

    private CommerceEvent(String productAction, Product product) {
        mProductAction = productAction;
        mProduct = product;
    }

    public String getProductAction() {
        return mProductAction;
    }

    public Product getProduct() {
        return mProduct;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public TransactionAttributes getTransactionAttributes() {
        return mTransactionAttributes;
    }

    public static class Builder {
        private final CommerceEvent mEvent;

        public Builder(String productAction, Product product) {
            mEvent = new CommerceEvent(productAction, product);
        }

        public Builder currency(String currency) {
            mEvent.mCurrency = currency;
            return this;
        }

        public Builder transactionAttributes(TransactionAttributes attributes) {
            mEvent.mTransactionAttributes = attributes;
            return this;
        }

        public CommerceEvent build() {
            return mEvent;
        }
    }
}
