// Stand-in for rshk-jsifenlib, which the registry does not serve.
package com.roshka.sifen.core.fields.request.de;

/**
 * Empty here; the library's class holds the DE totals.
 */
public class TgTotSub {
}
