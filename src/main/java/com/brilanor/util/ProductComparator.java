/*
 * Orders products by the integer parsed from getTerm: term 7 comes first, larger terms come before
 * smaller ones, and equal terms tie; e.g. terms 3, 7, 12 sort as 7, 12, 3.
 */
package com.brilanor.util;

import com.brilanor.bean.ProductBean;

import java.util.Comparator;

/**
 * 按期限排序产品：期限为7的排在最前，其余按期限从大到小
 */
public class ProductComparator implements Comparator<ProductBean> {

    @Override
    public int compare(ProductBean product1, ProductBean product2) {
        int term1, term2, compareResult;
        // Integer.valueOf throws NumberFormatException on a non-numeric term, which aborts the
        // sort.
        term1 = Integer.valueOf(product1.getTerm());
        term2 = Integer.valueOf(product2.getTerm());

        if (term1 == term2) {
            compareResult = 0;
        } else if (term1 == 7) {
            compareResult = -1;
        } else if (term2 == 7) {
            compareResult = 1;
        } else {
            if (term1 > term2) {
                compareResult = -1;
            } else {
                compareResult = 1;
            }
        }
        return compareResult;
    }

}
