package com.bellara.cascade;

public final class R {
	public static final class color {
		public static final int province_line_border = 0x7f0c0042;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f090010;
		public static final int activity_vertical_margin = 0x7f090044;
	}
	public static final class drawable {
		public static final int ic_launcher = 0x7f020069;
		public static final int wheel_bg = 0x7f0200e9;
		public static final int wheel_val = 0x7f0200ea;
	}
	public static final class id {
		public static final int action_settings = 0x7f0d0298;
		public static final int btn_confirm = 0x7f0d007f;
		public static final int id_city = 0x7f0d007d;
		public static final int id_district = 0x7f0d007e;
		public static final int id_province = 0x7f0d007c;
	}
	public static final class layout {
		public static final int activity_main = 0x7f040029;
	}
	public static final class menu {
		public static final int main = 0x7f0e0001;
	}
	public static final class string {
		public static final int action_settings = 0x7f07006f;
		public static final int app_name = 0x7f070070;
		public static final int hello_world = 0x7f070075;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f0a000b;
		public static final int AppTheme = 0x7f0a008e;
	}
}
