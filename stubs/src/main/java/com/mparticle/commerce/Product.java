// Stand-in for mParticle's commerce product: a name, a SKU and a unit price.
package com.mparticle.commerce;

/**
 * Unlike mParticle's product, only the unit price reads back here.
 */
public class Product {
    private final String mName;
    private final String mSku;
    private final double mUnitPrice;

    private Product(String name, String sku, double unitPrice) {
        mName = name;
        mSku = sku;
        mUnitPrice = unitPrice;
    }

    public double getUnitPrice() {
        return mUnitPrice;
    }

    public static class Builder {
        private final Product mProduct;

        public Builder(String name, String sku, double unitPrice) {
            mProduct = new Product(name, sku, unitPrice);
        }

        public Product build() {
            return mProduct;
        }
    }
}
