package com.dev.serve.example;

public final class R {
    public static final class color {
        public static final int black=0x7f0c000f;
        public static final int bg_color=0x7f0c000b;
        public static final int white=0x7f0c0051;
        public static final int cell_selected=0x7f0c0018;
        public static final int title_color=0x7f0c004f;
        public static final int font_color=0x7f0c0020;
        public static final int input_color=0x7f0c0029;
        public static final int shape_line=0x7f0c004a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090010;
        public static final int activity_vertical_margin=0x7f090044;
        public static final int common_vertical_spacing_widget=0x7f090045;
        public static final int font_size=0x7f090048;
        public static final int input_font_size=0x7f090051;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020069;
        public static final int alert=0x7f02004d;
        public static final int dev_online=0x7f020061;
        public static final int dev_unline=0x7f020062;
    }
    public static final class id {
        public static final int action_settings=0x7f0d0298;
        public static final int devImage=0x7f0d01a3;
        public static final int devName=0x7f0d01a4;
        public static final int devChn=0x7f0d01a5;
        public static final int devManageView=0x7f0d01a6;
        public static final int myVideoView=0x7f0d028d;
        public static final int tilte_name=0x7f0d028c;
        public static final int serverIp=0x7f0d01f5;
        public static final int serverPort=0x7f0d01f7;
        public static final int textPassword=0x7f0d01f3;
        public static final int userName=0x7f0d01f2;
        public static final int devImageLayout=0x7f0d01a2;
        public static final int devOperateBtn=0x7f0d01a7;
        public static final int titlelayout=0x7f0d01a8;
        public static final int loginLayoutId=0x7f0d01f0;
        public static final int videoLayoutId=0x7f0d028b;
        public static final int textServerIp=0x7f0d01f4;
        public static final int textServerPort=0x7f0d01f6;
        public static final int textUserName=0x7f0d01f1;
    }
    public static final class layout {
        public static final int dev_item=0x7f04004d;
        public static final int dev_list=0x7f04004e;
        public static final int video_stream=0x7f040084;
        public static final int login=0x7f04005c;
    }
    public static final class menu {
        public static final int dev_list=0x7f0e0000;
    }
    public static final class string {
        public static final int cancel=0x7f070071;
        public static final int action_settings=0x7f07006f;
        public static final int app_name=0x7f070070;
        public static final int hello_world=0x7f070075;
        
        public static final int login=0x7f070077;
        public static final int serverIp=0x7f070085;
        public static final int serverPort=0x7f070086;
        public static final int text_psw=0x7f070088;
        public static final int err_psw=0x7f070073;
        public static final int err_user=0x7f070074;
        
        public static final int userName=0x7f070089;
        public static final int not_playdata=0x7f070080;
        public static final int video_connect_lose=0x7f07008a;
        public static final int open_stream_error=0x7f070081;
        
        public static final int login_username_validate=0x7f07007e;
        public static final int login_psw_validate=0x7f07007b;
        public static final int login_server_validate=0x7f07007c;
        public static final int login_port_validate=0x7f07007a;
        
        public static final int network_error=0x7f07007f;
        public static final int loginSuccsess=0x7f070079;
        public static final int loginFailed=0x7f070078;
        
        public static final int init=0x7f070076;
        public static final int login_title=0x7f07007d;

    }
	public static final class style {
        public static final int AppBaseTheme=0x7f0a000b;
        public static final int AppTheme=0x7f0a008e;
    }
	public static final class xml {
        public static final int corners_bg=0x7f060000;
    }
}
