package e2;

import d3.g_2;

/**
 * Single-method interface whose a() yields a result typed over b_2.
 */
public interface a_2 {
  g_2<b_2> a();
}
