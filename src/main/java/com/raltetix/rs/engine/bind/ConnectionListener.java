package com.raltetix.rs.engine.bind;

/**
 * The only callback is onReady; STATE_NONE is the zero state constant.
 */
public interface ConnectionListener {
    public static final int STATE_NONE = 0;

    void onReady();
}
