package com.calroria.imove;

/**
 * Ids of the bindable variables, as the bindings in com.calroria.imove.databinding use them.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
