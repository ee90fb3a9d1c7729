// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

/**
 * No getters here, unlike the library's class.
 */
public class TgActEco {
    private String cActEco;
    private String dDesActEco;

    public void setcActEco(String cActEco) { this.cActEco = cActEco; }
    public void setdDesActEco(String dDesActEco) { this.dDesActEco = dDesActEco; }
}
