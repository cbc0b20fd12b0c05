/*
 * Keeps one shared instance of each resource-id holder class in public static fields, all created
 * together when the class is first loaded. None of the fields are final and nothing here
 * synchronizes them, so any caller can swap a holder and later readers see whichever instance was
 * stored last.
 */
package com.raltetix.rs.confirm;

public final class ActivityRegistry {
    /**
     * Built eagerly with its no-argument constructor, so a failure in any holder's constructor
     * fails loading of the whole registry.
     */
    public static com.raltetix.rs.activity.resourceids.ScreenCaptureResourceIds screenCaptureHolder = new com.raltetix.rs.activity.resourceids.ScreenCaptureResourceIds();
    public static com.raltetix.rs.activity.resourceids.DialogResourceIds dialogHolder = new com.raltetix.rs.activity.resourceids.DialogResourceIds();
    public static com.raltetix.rs.activity.resourceids.LayoutResourceIds layoutHolder = new com.raltetix.rs.activity.resourceids.LayoutResourceIds();
    public static com.raltetix.rs.activity.resourceids.StringResourceIds stringHolder = new com.raltetix.rs.activity.resourceids.StringResourceIds();
    public static com.raltetix.rs.activity.resourceids.DrawableResourceIds drawableHolder = new com.raltetix.rs.activity.resourceids.DrawableResourceIds();
    public static com.raltetix.rs.activity.resourceids.ViewResourceIds viewHolder = new com.raltetix.rs.activity.resourceids.ViewResourceIds();
    public static com.raltetix.rs.activity.resourceids.ResourceIdsPrimary primaryHolder = new com.raltetix.rs.activity.resourceids.ResourceIdsPrimary();
    public static com.raltetix.rs.activity.resourceids.ResourceIdsSecondary secondaryHolder = new com.raltetix.rs.activity.resourceids.ResourceIdsSecondary();
}
