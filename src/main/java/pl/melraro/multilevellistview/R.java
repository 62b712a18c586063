package pl.melraro.multilevellistview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alwaysExtended = 0x7f040033;
        public static final int list = 0x7f0402b2;
        public static final int listSelector = 0x7f0402c2;
        public static final int nestType = 0x7f04031e;

        private attr() {
        }
    }

    public static final class id {
        public static final int multiple = 0x7f0b027a;
        public static final int single = 0x7f0b0305;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f12001c;

        private string() {
        }
    }

    public static final class styleable {
        public static final int MultiLevelListView_alwaysExtended = 0;
        public static final int MultiLevelListView_list = 1;
        public static final int MultiLevelListView_listSelector = 2;
        public static final int MultiLevelListView_nestType = 3;
        public static final int[] MultiLevelListView = {
                R.attr.alwaysExtended, R.attr.list, R.attr.listSelector,
                R.attr.nestType
        };

        private styleable() {
        }
    }
}
