package android.support.transition;

/**
 * Holds only compile-time int constants, grouped in the nested class; nothing here runs at startup
 * or keeps state.
 */
public final class R {
    /**
     * Every field is a static final int with a literal value, so javac copies the number into each
     * class that reads it. Changing a value here leaves already-compiled readers on the old number
     * until they are rebuilt too.
     */
    public static final class id {
        public static final int action_container = 2131230736;
        public static final int action_divider = 2131230738;
        public static final int action_image = 2131230739;
        public static final int action_text = 2131230745;
        public static final int actions = 2131230746;
        public static final int async = 2131230757;
        public static final int blocking = 2131230760;
        public static final int chronometer = 2131230788;
        public static final int forever = 2131230834;
        public static final int ghost_view = 2131230836;
        public static final int icon = 2131230841;
        public static final int icon_group = 2131230842;
        public static final int info = 2131230852;
        public static final int italic = 2131230859;
        public static final int line1 = 2131230867;
        public static final int line3 = 2131230868;
        public static final int normal = 2131230938;
        public static final int notification_background = 2131230939;
        public static final int notification_main_column = 2131230940;
        public static final int notification_main_column_container = 2131230941;
        public static final int parent_matrix = 2131230953;
        public static final int right_icon = 2131230971;
        public static final int right_side = 2131230972;
        public static final int save_image_matrix = 2131230973;
        public static final int save_non_transition_alpha = 2131230974;
        public static final int save_scale_type = 2131230975;
        public static final int tag_transition_group = 2131231017;
        public static final int tag_unhandled_key_event_manager = 2131231018;
        public static final int tag_unhandled_key_listeners = 2131231019;
        public static final int text = 2131231020;
        public static final int text2 = 2131231022;
        public static final int time = 2131231041;
        public static final int title = 2131231042;
        public static final int transition_current_scene = 2131231050;
        public static final int transition_layout_save = 2131231051;
        public static final int transition_position = 2131231052;
        public static final int transition_scene_layoutid_cache = 2131231053;
        public static final int transition_transform = 2131231054;

        /**
         * Present only so the class can be instantiated; instances carry no data.
         */
        public id() {
        }
    }

}
