package com.zenrobex.nimmala_rama_naidu.task;

/**
 * Callback through which CustomAsync delivers its response body.
 */
public interface OnAsyncCompleteRequest {
    public void asyncResponse(String result);

}
