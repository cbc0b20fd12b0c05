package com.raltetix.rs.activity.resourceids;

/**
 * Holder for the drawable resource ids, kept by ActivityRegistry. No id is read through it; the
 * code uses R directly.
 */
public final class DrawableResourceIds {
}
