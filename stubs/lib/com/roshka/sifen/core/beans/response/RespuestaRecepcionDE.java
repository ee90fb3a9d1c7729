// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.beans.response;

/**
 * Empty here; the library's class also reads the rProtDe result.
 */
public class RespuestaRecepcionDE extends RespuestaBase {
}
