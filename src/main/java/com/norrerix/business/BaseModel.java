/*
 * Base for models that build HTTP parameters, keeping the Context that subclasses pass in.
 */
package com.norrerix.business;

import android.content.Context;

import com.norrerix.business.http.HttpParamUtil;

public class BaseModel extends HttpParamUtil {

    protected Context mContext;

    protected BaseModel(Context context) {
        this.mContext = context;
    }
}
