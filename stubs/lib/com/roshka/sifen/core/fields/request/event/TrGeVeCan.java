// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.event;

/**
 * No getters here, unlike the library.
 */
public class TrGeVeCan {
    private String Id;
    private String mOtEve;

    public void setId(String Id) { this.Id = Id; }
    public void setmOtEve(String mOtEve) { this.mOtEve = mOtEve; }
}
