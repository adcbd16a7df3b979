/*
 * Stores a ProductModel and a ProductIView but issues no requests. The nested ProductIView
 * declares five callbacks, and this class calls none of them.
 */
package com.example.medicalwastes_rest.mvp.presenter.ls.product;

import com.example.medicalwastes_rest.bean.resp.ReqGetProduct;
import com.example.medicalwastes_rest.bean.resp.RespProduct;
import com.example.medicalwastes_rest.bean.resp.RespProductCommit;
import com.example.medicalwastes_rest.mvp.model.ls.product.ProductModel;

public class ProductPresenter {
    private final ProductModel model;
    private final ProductIView view;

    public ProductPresenter(ProductModel model, ProductIView view) {
        this.model = model;
        this.view = view;
    }

    public interface ProductIView {
        void commitSuccessp(RespProduct resp);

        void commitGetSuccess(RespProductCommit respProductCommit);

        void commitSuccess(RespProduct resp);

        void commitCancel(RespProduct resp);

        void getDataSuccess(ReqGetProduct respProducts);
    }
}
