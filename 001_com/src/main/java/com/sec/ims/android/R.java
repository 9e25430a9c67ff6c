package com.sec.ims.android;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int stat_notify_rcs_message=0x7f020001;
        public static final int stat_notify_rcs_service_avaliable=0x7f020002;
        public static final int stat_notify_rcs_service_disable=0x7f020003;
        public static final int stat_notify_volte_service_avaliable=0x7f020004;
        public static final int stat_notify_volte_service_disable=0x7f020005;
        public static final int stat_sys_data_hd=0x7f020006;
        public static final int stat_sys_hd_mode=0x7f020007;
        public static final int stat_sys_hd_mode_skt=0x7f020008;
        public static final int stat_sys_lte_mode=0x7f020009;
        public static final int stat_sys_lte_mode_kt=0x7f02000a;
        public static final int stat_sys_lte_mode_lgt=0x7f02000b;
        public static final int stat_sys_lte_mode_lgt_dim=0x7f02000c;
        public static final int stat_sys_lte_mode_null_lgt=0x7f02000d;
        public static final int stat_sys_phone_call_kt_focus=0x7f02000e;
        public static final int stat_sys_phone_call_kt_normal=0x7f02000f;
        public static final int zzzzzzzzz_stat_sys_ims_volte_kt=0x7f020010;
        public static final int zzzzzzzzz_stat_sys_ims_volte_lgt=0x7f020011;
        public static final int zzzzzzzzz_stat_sys_ims_volte_lgt_noregi=0x7f020012;
        public static final int zzzzzzzzz_stat_sys_ims_volte_skt=0x7f020013;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int config_schema=0x7f040000;
        public static final int framework_config=0x7f040001;
        public static final int full_config=0x7f040002;
        public static final int ormlite_capability_config=0x7f040003;
        public static final int ormlite_im_config=0x7f040004;
        public static final int ormlite_presence_config=0x7f040005;
        public static final int volte_config=0x7f040006;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int commonAcceptButton=0x7f05000b;
        public static final int commonCancelButton=0x7f05000a;
        public static final int commonDoneButton=0x7f05000d;
        public static final int commonNoButton=0x7f050008;
        public static final int commonOkButton=0x7f050009;
        public static final int commonRejectButton=0x7f05000c;
        public static final int commonYesButton=0x7f050007;
        public static final int frameworkStatusBarNotificationContentTitleOffline=0x7f050005;
        public static final int frameworkStatusBarNotificationContentTitleReady=0x7f050004;
        public static final int frameworkStatusBarNotificationContentTitleStarting=0x7f050003;
        public static final int frameworkStatusBarNotificationTickerText=0x7f050002;
        public static final int frameworkStatusBarNotificationTickerTextForVolte=0x7f050006;
        public static final int hello=0x7f050000;
        public static final int joyn_NotAvailable_in_wifi_Notification_ExpandedText=0x7f050018;
        public static final int joyn_NotAvailable_in_wifi_Notification_ExpandedTitle=0x7f050017;
        public static final int joyn_NotAvailable_in_wifi_Notification_TickerText=0x7f050016;
        public static final int trafficSwitch_ConfirmationDialog_AlwaysButtonTitle=0x7f050013;
        public static final int trafficSwitch_ConfirmationDialog_MessageRcseHomeNetwork=0x7f050011;
        public static final int trafficSwitch_ConfirmationDialog_MessageRcseRoaming=0x7f050012;
        public static final int trafficSwitch_ConfirmationDialog_OnceButtonTitle=0x7f050014;
        public static final int trafficSwitch_ConfirmationDialog_RejectButtonTitle=0x7f050015;
        public static final int trafficSwitch_ConfirmationDialog_Title=0x7f050010;
        public static final int trafficSwitch_NotificationListSumary_RcseSpawn=0x7f05000f;
        public static final int trafficSwitch_NotificationListTitle_RcseSpawn=0x7f05000e;
    }
}
