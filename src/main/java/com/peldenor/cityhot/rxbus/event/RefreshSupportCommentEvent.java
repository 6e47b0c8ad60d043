/*
 * Mutable event pairing a server response with a detail id; both fields have setters, so a
 * receiver can replace either after the event is posted.
 */
package com.peldenor.cityhot.rxbus.event;

import com.peldenor.cityhot.model.RmdObjectResponse;

public class RefreshSupportCommentEvent {
    /**
     * Held as the raw RmdObjectResponse type, so its type parameter is not checked by this class.
     */
    private RmdObjectResponse rmdObjectResponse;
    private String detailId;

    public RefreshSupportCommentEvent(RmdObjectResponse rmdObjectResponse, String detailId) {
        this.rmdObjectResponse = rmdObjectResponse;
        this.detailId = detailId;
    }

    public RmdObjectResponse getRmdObjectResponse() {
        return rmdObjectResponse;
    }

    public void setRmdObjectResponse(RmdObjectResponse rmdObjectResponse) {
        this.rmdObjectResponse = rmdObjectResponse;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
