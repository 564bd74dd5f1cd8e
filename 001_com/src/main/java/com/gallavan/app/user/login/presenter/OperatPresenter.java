/*
 * Asks the model to check an email and hands the resulting string list to the attached view. On
 * failure the view gets null instead, and nothing is delivered once the view has detached.
 */
package com.gallavan.app.user.login.presenter;

import com.gallavan.app.user.login.contract.ILoginContract;
import com.gallavan.app.user.login.model.OperatModel;
import com.gallavan.core.ui.mvp.CommonBasePresenter;
import com.gallavan.core.ui.mvp.MVPResultListener;

import java.util.List;

public class OperatPresenter extends CommonBasePresenter<ILoginContract.OperatView> implements ILoginContract.OperatPresenter {
    private ILoginContract.OperatModel operatModel = new OperatModel();

    public void checkEmail(String email,boolean quick) {
        operatModel.checkEmail(email, quick, new MVPResultListener<List<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<String> strings) {
                if (isViewAttached()) {
                    getMvpView().onCheckEmail(strings);
                }
            }

            @Override
            public void onFaile(Exception e) {
                // A failure reaches the view as a null list, so onCheckEmail must treat null as
                // the error case.
                if (isViewAttached()) {
                    getMvpView().onCheckEmail(null);
                }
            }
        });
    }
}
