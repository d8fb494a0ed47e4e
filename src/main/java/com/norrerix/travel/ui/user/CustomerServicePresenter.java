/*
 * Loads the FAQ groups for the customer service screen. setiSetRecyclerView creates the adapter,
 * hands it to the view, creates the model with this presenter as its listener, and requests the
 * data right away. setCustomerServiceList swaps the result into the adapter and asks the view to
 * refresh. Errors are only toasted.
 */
package com.norrerix.travel.ui.user;

import android.content.Context;
import android.util.Log;

import com.norrerix.basicframe.util.ToastUtil;
import com.norrerix.business.http.response.CustomerServiceBean;
import com.norrerix.business.model.CustomerServiceModel;
import com.norrerix.travel.base.BaseInterface;
import com.norrerix.travel.base.BasePresenter;
import com.garroto.customview.recycler.RecyclerBaseInterface;

import java.util.List;

public class CustomerServicePresenter extends BasePresenter implements CustomerServiceModel.ICustomerService {

    private CustomerServiceModel customerServiceModel;
    private CustomerServiceAdapter customerServiceAdapter;
    private RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView;
    private Context context;
    private String TAG = "CustomerServicePresenter";

    public CustomerServicePresenter(Context context, BaseInterface.IBaseView iBaseView) {
        super(context, iBaseView);
        this.context = context;
    }

    /**
     * The view must come in through here before any callback, since both callbacks use it and the
     * adapter. Calling this again builds a new adapter and sends another request.
     */
    public void setiSetRecyclerView(RecyclerBaseInterface.ISetRecyclerView iSetRecyclerView) {
        this.iSetRecyclerView = iSetRecyclerView;
        customerServiceAdapter = new CustomerServiceAdapter(context);
        this.iSetRecyclerView.setAdapter(customerServiceAdapter);
        customerServiceModel = new CustomerServiceModel();
        customerServiceModel.setiCustomerService(this);
        customerServiceModel.getCustomerService();
    }

    @Override
    public void setCustomerServiceError(String msg) {
        ToastUtil.showShortToast(msg);
    }

    @Override
    public void setCustomerServiceList(List<CustomerServiceBean.RecordsBean> recordsBeanList) {
        // The list must not be null, because size() is called on it here.
        Log.d(TAG, "recordsBeanList=" + recordsBeanList.size());
        customerServiceAdapter.setArrayList(recordsBeanList);
        // The activity's implementation ignores the size passed here.
        iSetRecyclerView.notifyDataSetChanged(recordsBeanList.size());
    }
}
