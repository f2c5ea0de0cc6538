/*
 * Retrofit callback for the package download started in fetchFloatHtml. On a successful response
 * it hands the url and body to saveFileAsync, so saving, checksum and unpacking happen on the
 * executor; a failure is only printed and an unsuccessful response is ignored.
 */
package com.ralveto.module.point;

import com.ralveto.utils.Logger;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HtmlCallback implements Callback<ResponseBody> {

    final FloatViewManager manager;

    final String url;

    HtmlCallback(FloatViewManager viewManager, String url) {
        manager = viewManager;
        this.url = url;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        th.printStackTrace();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        if (response != null && response.isSuccessful()) {
            Logger.info("fileSize=" + response.body().contentLength() + "-------------------------------------->");
            // A null path selects the download branch, which names the saved file after the url's
            // last segment.
            manager.saveFileAsync(url, response.body(), null);
        }
    }
}
