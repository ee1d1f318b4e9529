package com.smart.materialdesignlib;

public final class R {
	public static final class attr {
		/** 动画总时长
         */
        public static final int cbd_animDuration=0x7f01006d;
        /** 线条宽度
         */
        public static final int cbd_strokeSize=0x7f01006a;
        public static final int cbd_strokeColor=0x7f01006b;
        /** 对号颜色
         */
        public static final int cbd_tickColor=0x7f01006c;
        /** 方框高度
         */
        public static final int cbd_height=0x7f010067;
        /** 方框大小
         */
        public static final int cbd_boxSize=0x7f010068;
        /** 方框宽度
         */
        public static final int cbd_width=0x7f010066;
        /** 方框圆角
         */
        public static final int cbd_cornerRadius=0x7f010069;
        public static final int cpd_inAnimDuration=0x7f010027;
        /** 填充颜色
         */
        public static final int cpd_inStepColors=0x7f010029;
        /** 每个阶段的填充进度
         */
        public static final int cpd_inStepPercent=0x7f01002a;
        /** 初始角度
         */
        public static final int cpd_initialAngle=0x7f01001b;
        /** 最长边结束时间未到，保持当前形状时长
         */
        public static final int cpd_keepDuration=0x7f010025;
        /** 扫描圆环打到的最大角度
         */
        public static final int cpd_maxSweepAngle=0x7f01001c;
        public static final int cpd_minSweepAngle=0x7f01001d;
        public static final int cpd_outAnimDuration=0x7f010028;
        /** 间距
         */
        public static final int cpd_padding=0x7f01001a;
        /** 是否逆时针旋转
         */
        public static final int cpd_reverse=0x7f010022;
        public static final int cpd_rotateDuration=0x7f010023;
        /** 线条宽度
         */
        public static final int cpd_strokeSize=0x7f01001e;
        /** 启用渐变配色效果时,颜色循环顺序
         */
        public static final int cpd_strokeColors=0x7f010021;
        /** 启用渐变配色效果时,启始的线条颜色
         */
        public static final int cpd_strokeColor=0x7f01001f;
        /** 启用渐变配色效果时,启始的辅助线条颜色
         */
        public static final int cpd_strokeSecondaryColor=0x7f010020;
        /** 动画长短边转化时长
         */
        public static final int cpd_transformDuration=0x7f010024;
        /** 动画长短边转化插值器
         */
        public static final int cpd_transformInterpolator=0x7f010026;
        public static final int lmd_state=0x7f010050;
        public static final int lmd_padding=0x7f010052;
        /** 线条颜色
         */
        public static final int lmd_strokeColor=0x7f01005a;
        public static final int lmd_paddingTop=0x7f010054;
        /** 是否顺时针旋转
         */
        public static final int lmd_clockwise=0x7f01005d;
        /** 线条宽度
         */
        public static final int lmd_strokeSize=0x7f010059;
        public static final int lmd_paddingLeft=0x7f010053;
        public static final int lmd_curState=0x7f010051;
        /** 动画插值器
         */
        public static final int lmd_interpolator=0x7f010058;
        /** 动画时长
         */
        public static final int lmd_animDuration=0x7f010057;
        /** 线条两端样式
         */
        public static final int lmd_strokeCap=0x7f01005b;
        public static final int lmd_paddingRight=0x7f010055;
        public static final int lmd_paddingBottom=0x7f010056;
        /** 线条间打连接样式
         */
        public static final int lmd_strokeJoin=0x7f01005c;
        /** 页面布局方向
         */
        public static final int lmd_layoutDirection=0x7f01005e;
        public static final int lpd_maxLineWidth=0x7f01002b;
        public static final int lpd_outAnimDuration=0x7f010037;
        /** 是否逆时针旋转
         */
        public static final int lpd_reverse=0x7f010031;
        /** 动画保持时长
         */
        public static final int lpd_keepDuration=0x7f010034;
        /** 线条开始颜色
         */
        public static final int lpd_strokeColor=0x7f01002e;
        public static final int lpd_minLineWidth=0x7f01002c;
        public static final int lpd_inAnimDuration=0x7f010036;
        /** 线条宽度
         */
        public static final int lpd_strokeSize=0x7f01002d;
        /** 线条颜色渐变循环颜色
         */
        public static final int lpd_strokeColors=0x7f010030;
        public static final int lpd_strokeSecondaryColor=0x7f01002f;
        /** 长边渐变动画时长
         */
        public static final int lpd_transformDuration=0x7f010033;
        /** 长边动画动画插值器
         */
        public static final int lpd_transformInterpolator=0x7f010035;
        public static final int lpd_travelDuration=0x7f010032;
        public static final int lpd_verticalAlign=0x7f010038;
        public static final int pv_autostart=0x7f010039;
        public static final int pv_circular=0x7f01003a;
        /** 进度条样式
         */
        public static final int pv_progressStyle=0x7f01003b;
        public static final int pv_progress=0x7f010016;
        public static final int pv_secondaryProgress=0x7f010017;
        public static final int pv_progressMode=0x7f010015;
        public static final int rbd_width=0x7f01005f;
        public static final int rbd_strokeSize=0x7f010061;
        public static final int rbd_animDuration=0x7f010065;
        public static final int rbd_height=0x7f010060;
        public static final int rbd_radius=0x7f010062;
        public static final int rbd_strokeColor=0x7f010064;
        public static final int rbd_innerRadius=0x7f010063;
        public static final int rd_backgroundAnimDuration=0x7f01003d;
        public static final int rd_backgroundColor=0x7f01003c;
        public static final int rd_bottomLeftCornerRadius=0x7f010048;
        /** 视图底部间隔
         */
        public static final int rd_bottomPadding=0x7f01004e;
        public static final int rd_bottomRightCornerRadius=0x7f010049;
        public static final int rd_cornerRadius=0x7f010045;
        /** 延时多少ms响应点击
         */
        public static final int rd_delayClick=0x7f01004f;
        public static final int rd_enable=0x7f010019;
        public static final int rd_inInterpolator=0x7f010041;
        /** 视图左边间隔
         */
        public static final int rd_leftPadding=0x7f01004b;
        public static final int rd_maskType=0x7f010043;
        public static final int rd_maxRippleRadius=0x7f01003e;
        public static final int rd_outInterpolator=0x7f010042;
        public static final int rd_padding=0x7f01004a;
        public static final int rd_rightPadding=0x7f01004d;
        public static final int rd_rippleAnimDuration=0x7f010040;
        public static final int rd_rippleColor=0x7f01003f;
        public static final int rd_rippleType=0x7f010044;
        public static final int rd_style=0x7f010018;
        public static final int rd_topLeftCornerRadius=0x7f010046;
        /** 视图顶部间隔
         */
        public static final int rd_topPadding=0x7f01004c;
        public static final int rd_topRightCornerRadius=0x7f010047;
        public static final int sb_actionRipple=0x7f0100a1;
        /** 文字信息
         */
        public static final int sb_actionText=0x7f0100a0;
        public static final int sb_actionTextAppearance=0x7f01009f;
        public static final int sb_actionTextColor=0x7f01009e;
        public static final int sb_actionTextSize=0x7f01009d;
        public static final int sb_backgroundColor=0x7f010089;
        public static final int sb_backgroundCornerRadius=0x7f01008a;
        public static final int sb_duration=0x7f0100a2;
        public static final int sb_ellipsize=0x7f01009c;
        public static final int sb_height=0x7f010090;
        public static final int sb_horizontalPadding=0x7f01008b;
        public static final int sb_inAnimation=0x7f0100a3;
        public static final int sb_lines=0x7f01009b;
        public static final int sb_marginBottom=0x7f010094;
        public static final int sb_marginStart=0x7f010093;
        public static final int sb_maxHeight=0x7f010092;
        public static final int sb_maxLines=0x7f01009a;
        public static final int sb_maxWidth=0x7f01008f;
        public static final int sb_minHeight=0x7f010091;
        public static final int sb_minWidth=0x7f01008e;
        public static final int sb_outAnimation=0x7f0100a4;
        public static final int sb_removeOnDismiss=0x7f0100a5;
        public static final int sb_singleLine=0x7f010099;
        public static final int sb_text=0x7f010098;
        public static final int sb_textAppearance=0x7f010097;
        public static final int sb_textColor=0x7f010096;
        public static final int sb_textSize=0x7f010095;
        public static final int sb_verticalPadding=0x7f01008c;
        public static final int sb_width=0x7f01008d;
        public static final int sl_discreteMode=0x7f010084;
        public static final int sl_fontFamily=0x7f010085;
        public static final int sl_interpolator=0x7f01007f;
        public static final int sl_maxValue=0x7f010081;
        public static final int sl_minValue=0x7f010080;
        public static final int sl_primaryColor=0x7f010077;
        public static final int sl_secondaryColor=0x7f010078;
        public static final int sl_stepValue=0x7f010082;
        public static final int sl_value=0x7f010083;
        public static final int sl_textColor=0x7f010088;
        public static final int sl_textSize=0x7f010087;
        public static final int sl_textStyle=0x7f010086;
        public static final int sl_thumbBorderSize=0x7f01007a;
        public static final int sl_thumbFocusRadius=0x7f01007c;
        public static final int sl_thumbRadius=0x7f01007b;
        public static final int sl_trackCap=0x7f010079;
        public static final int sl_trackSize=0x7f010076;
        public static final int sl_travelAnimDuration=0x7f01007d;
        public static final int sl_transformAnimDuration=0x7f01007e;
        public static final int sw_interpolator=0x7f010075;
        public static final int sw_animDuration=0x7f010074;
        public static final int sw_thumbColor=0x7f010071;
        public static final int sw_thumbElevation=0x7f010073;
        public static final int sw_thumbRadius=0x7f010072;
        public static final int sw_trackCap=0x7f010070;
        public static final int sw_trackColor=0x7f01006f;
        public static final int sw_trackSize=0x7f01006e;
	}
	public static final class color {
		public static final int colorAccent=0x7f09000b;
		public static final int colorButtonNormal=0x7f09000e;
		public static final int colorControlActivated = 0x7f09000f;
		public static final int colorControlHighlight=0x7f09000d;
		public static final int colorControlNormal = 0x7f09000c;
		public static final int colorPrimary = 0x7f090009;
		public static final int colorPrimaryDark = 0x7f09000a;
		public static final int colorSwitchThumbNormal=0x7f090010;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0a0002;
		public static final int activity_vertical_margin = 0x7f0a0003;
	}
	public static final class id {
		public static final int afterRelease=0x7f0d0027;
		public static final int bevel=0x7f0d002d;
		public static final int bold=0x7f0d0032;
		public static final int bold_italic=0x7f0d0033;
		public static final int bottom=0x7f0d001f;
		public static final int buffer=0x7f0d001b;
		public static final int butt=0x7f0d002a;
		public static final int center=0x7f0d0020;
		public static final int determinate=0x7f0d001c;
		public static final int end=0x7f0d0038;
		public static final int indeterminate=0x7f0d001d;
		public static final int italic=0x7f0d0034;
		public static final int locale=0x7f0d002f;
		public static final int ltr=0x7f0d0030;
		public static final int marquee=0x7f0d0039;
		public static final int match_parent=0x7f0d0036;
		public static final int match_view=0x7f0d0022;
		public static final int middle=0x7f0d003a;
		public static final int miter=0x7f0d002e;
		public static final int none=0x7f0d0028;
		public static final int normal=0x7f0d0035;
		public static final int oval=0x7f0d0023;
		public static final int query=0x7f0d001e;
		public static final int rectangle=0x7f0d0024;
		public static final int round=0x7f0d002b;
		public static final int rtl=0x7f0d0031;
		public static final int square=0x7f0d002c;
		public static final int start=0x7f0d003b;
		public static final int top=0x7f0d0021;
		public static final int touch=0x7f0d0025;
		public static final int untilRelease=0x7f0d0029;
		public static final int wave=0x7f0d0026;
		public static final int wrap_content=0x7f0d0037;
	}
	public static final class string {
		public static final int app_name=0x7f070000;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f080000;
		public static final int Material=0x7f08000c;
		public static final int Material_App = 0x7f08000f;
		public static final int Material_Drawable=0x7f08000d;
		public static final int Material_Drawable_CheckBox=0x7f080026;
		public static final int Material_Drawable_CircularProgress=0x7f080011;
		public static final int Material_Drawable_CircularProgress_Determinate=0x7f080012;
		public static final int Material_Drawable_LinearProgress=0x7f080013;
		public static final int Material_Drawable_LinearProgress_Buffer=0x7f080016;
		public static final int Material_Drawable_LinearProgress_Determinate=0x7f080014;
		public static final int Material_Drawable_LinearProgress_Query=0x7f080015;
		public static final int Material_Drawable_RadioButton=0x7f080025;
		public static final int Material_Drawable_Ripple=0x7f08001e;
		public static final int Material_Drawable_Ripple_Touch=0x7f08001f;
		public static final int Material_Drawable_Ripple_Touch_Light=0x7f080021;
		public static final int Material_Drawable_Ripple_Touch_MatchView=0x7f080020;
		public static final int Material_Drawable_Ripple_Touch_MatchView_Light=0x7f080022;
		public static final int Material_Drawable_Ripple_Wave=0x7f080023;
		public static final int Material_Drawable_Ripple_Wave_Light=0x7f080024;
		public static final int Material_TextAppearance=0x7f080010;
		public static final int Material_Widget=0x7f08000e;
		public static final int Material_Widget_ProgressView=0x7f080017;
		public static final int Material_Widget_ProgressView_Circular=0x7f080018;
		public static final int Material_Widget_ProgressView_Circular_Determinate=0x7f080019;
		public static final int Material_Widget_ProgressView_Linear=0x7f08001a;
		public static final int Material_Widget_ProgressView_Linear_Buffer=0x7f08001d;
		public static final int Material_Widget_ProgressView_Linear_Determinate=0x7f08001b;
		public static final int Material_Widget_ProgressView_Linear_Query=0x7f08001c;
		public static final int Material_Widget_Slider=0x7f080028;
		public static final int Material_Widget_Slider_Discrete=0x7f080029;
		public static final int Material_Widget_SnackBar=0x7f08002b;
		public static final int Material_Widget_SnackBar_Mobile=0x7f08002a;
		public static final int Material_Widget_SnackBar_Mobile_MultiLine=0x7f08002c;
		public static final int Material_Widget_SnackBar_Tablet=0x7f08002d;
		public static final int Material_Widget_SnackBar_Tablet_MultiLine=0x7f08002e;
		public static final int Material_Widget_Switch=0x7f080027;
	}
	public static final class styleable {

		public static final int[] CheckBoxDrawable={
			R.attr.cbd_width,R.attr.cbd_height,R.attr.cbd_boxSize,R.attr.cbd_cornerRadius,
			R.attr.cbd_strokeSize,R.attr.cbd_strokeColor,R.attr.cbd_tickColor,R.attr.cbd_animDuration
		};
		public static final int CheckBoxDrawable_cbd_animDuration=7;
		public static final int CheckBoxDrawable_cbd_boxSize=2;
		public static final int CheckBoxDrawable_cbd_cornerRadius=3;
		public static final int CheckBoxDrawable_cbd_height=1;
		public static final int CheckBoxDrawable_cbd_strokeColor=5;
		public static final int CheckBoxDrawable_cbd_strokeSize=4;
		public static final int CheckBoxDrawable_cbd_tickColor=6;
		public static final int CheckBoxDrawable_cbd_width=0;
		public static final int[] CircularProgressDrawable={
			R.attr.pv_progressMode,R.attr.pv_progress,R.attr.pv_secondaryProgress,R.attr.cpd_padding,
			R.attr.cpd_initialAngle,R.attr.cpd_maxSweepAngle,R.attr.cpd_minSweepAngle,R.attr.cpd_strokeSize,
			R.attr.cpd_strokeColor,R.attr.cpd_strokeSecondaryColor,R.attr.cpd_strokeColors,R.attr.cpd_reverse,
			R.attr.cpd_rotateDuration,R.attr.cpd_transformDuration,R.attr.cpd_keepDuration,R.attr.cpd_transformInterpolator,
			R.attr.cpd_inAnimDuration,R.attr.cpd_outAnimDuration,R.attr.cpd_inStepColors,R.attr.cpd_inStepPercent
		};
		/** 环形的动画时长
         */
		public static final int CircularProgressDrawable_cpd_inAnimDuration=16;
		public static final int CircularProgressDrawable_cpd_inStepColors=18;
		public static final int CircularProgressDrawable_cpd_inStepPercent=19;
		public static final int CircularProgressDrawable_cpd_initialAngle=4;
		public static final int CircularProgressDrawable_cpd_keepDuration=14;
		public static final int CircularProgressDrawable_cpd_maxSweepAngle=5;
		public static final int CircularProgressDrawable_cpd_minSweepAngle=6;
		/** 离开的动画时长
         */
		public static final int CircularProgressDrawable_cpd_outAnimDuration=17;
		public static final int CircularProgressDrawable_cpd_padding=3;
		public static final int CircularProgressDrawable_cpd_reverse=11;
		public static final int CircularProgressDrawable_cpd_rotateDuration=12;
		public static final int CircularProgressDrawable_cpd_strokeColor=8;
		public static final int CircularProgressDrawable_cpd_strokeColors=10;
		public static final int CircularProgressDrawable_cpd_strokeSecondaryColor=9;
		public static final int CircularProgressDrawable_cpd_strokeSize=7;
		public static final int CircularProgressDrawable_cpd_transformDuration=13;
		public static final int CircularProgressDrawable_cpd_transformInterpolator=15;
		public static final int CircularProgressDrawable_pv_progress=1;
		public static final int CircularProgressDrawable_pv_progressMode=0;
		public static final int CircularProgressDrawable_pv_secondaryProgress=2;
		public static final int[] LineMorphingDrawable={
			R.attr.lmd_state,R.attr.lmd_curState,R.attr.lmd_padding,R.attr.lmd_paddingLeft,
			R.attr.lmd_paddingTop,R.attr.lmd_paddingRight,R.attr.lmd_paddingBottom,R.attr.lmd_animDuration,
			R.attr.lmd_interpolator,R.attr.lmd_strokeSize,R.attr.lmd_strokeColor,R.attr.lmd_strokeCap,
			R.attr.lmd_strokeJoin,R.attr.lmd_clockwise,R.attr.lmd_layoutDirection
		};
		public static final int LineMorphingDrawable_lmd_animDuration=7;
		public static final int LineMorphingDrawable_lmd_clockwise=13;
		public static final int LineMorphingDrawable_lmd_curState=1;
		public static final int LineMorphingDrawable_lmd_interpolator=8;
		public static final int LineMorphingDrawable_lmd_layoutDirection=14;
		public static final int LineMorphingDrawable_lmd_padding=2;
		public static final int LineMorphingDrawable_lmd_paddingBottom=6;
		public static final int LineMorphingDrawable_lmd_paddingLeft=3;
		public static final int LineMorphingDrawable_lmd_paddingRight=5;
		public static final int LineMorphingDrawable_lmd_paddingTop=4;
		public static final int LineMorphingDrawable_lmd_state=0;
		public static final int LineMorphingDrawable_lmd_strokeCap=11;
		public static final int LineMorphingDrawable_lmd_strokeColor=10;
		/** 描边图形描边样式
         */
		public static final int LineMorphingDrawable_lmd_strokeJoin=12;
		public static final int LineMorphingDrawable_lmd_strokeSize=9;
		public static final int[] LinearProgressDrawable={
			R.attr.pv_progressMode,R.attr.pv_progress,R.attr.pv_secondaryProgress,R.attr.lpd_maxLineWidth,
			R.attr.lpd_minLineWidth,R.attr.lpd_strokeSize,R.attr.lpd_strokeColor,R.attr.lpd_strokeSecondaryColor,
			R.attr.lpd_strokeColors,R.attr.lpd_reverse,R.attr.lpd_travelDuration,R.attr.lpd_transformDuration,
			R.attr.lpd_keepDuration,R.attr.lpd_transformInterpolator,R.attr.lpd_inAnimDuration,R.attr.lpd_outAnimDuration,
			R.attr.lpd_verticalAlign
		};
		public static final int LinearProgressDrawable_lpd_inAnimDuration=14;
		public static final int LinearProgressDrawable_lpd_keepDuration=12;
		public static final int LinearProgressDrawable_lpd_maxLineWidth=3;
		public static final int LinearProgressDrawable_lpd_minLineWidth=4;
		public static final int LinearProgressDrawable_lpd_outAnimDuration=15;
		public static final int LinearProgressDrawable_lpd_reverse=9;
		public static final int LinearProgressDrawable_lpd_strokeColor=6;
		public static final int LinearProgressDrawable_lpd_strokeColors=8;
		public static final int LinearProgressDrawable_lpd_strokeSecondaryColor=7;
		public static final int LinearProgressDrawable_lpd_strokeSize=5;
		public static final int LinearProgressDrawable_lpd_transformDuration=11;
		public static final int LinearProgressDrawable_lpd_transformInterpolator=13;
		public static final int LinearProgressDrawable_lpd_travelDuration=10;
		public static final int LinearProgressDrawable_lpd_verticalAlign=16;
		public static final int LinearProgressDrawable_pv_progress=1;
		public static final int LinearProgressDrawable_pv_progressMode=0;
		public static final int LinearProgressDrawable_pv_secondaryProgress=2;
		public static final int[] ProgressView={
			R.attr.pv_progressMode,R.attr.pv_progress,R.attr.pv_secondaryProgress,R.attr.pv_autostart,
			R.attr.pv_circular,R.attr.pv_progressStyle
		};
		/** 是否自动播放动画
         */
		public static final int ProgressView_pv_autostart=3;
		public static final int ProgressView_pv_circular=4;
		public static final int ProgressView_pv_progress=1;
		public static final int ProgressView_pv_progressMode=0;
		/** 进度条样式
         */
		public static final int ProgressView_pv_progressStyle=5;
		public static final int ProgressView_pv_secondaryProgress=2;
		public static final int[] RadioButtonDrawable={
			R.attr.rbd_width,R.attr.rbd_height,R.attr.rbd_strokeSize,R.attr.rbd_radius,
			R.attr.rbd_innerRadius,R.attr.rbd_strokeColor,R.attr.rbd_animDuration
		};
		public static final int RadioButtonDrawable_rbd_animDuration=6;
		public static final int RadioButtonDrawable_rbd_height=1;
		public static final int RadioButtonDrawable_rbd_innerRadius=4;
		public static final int RadioButtonDrawable_rbd_radius=3;
		public static final int RadioButtonDrawable_rbd_strokeColor=5;
		public static final int RadioButtonDrawable_rbd_strokeSize=2;
		public static final int RadioButtonDrawable_rbd_width=0;
		public static final int[] RippleDrawable={
			R.attr.rd_backgroundColor,R.attr.rd_backgroundAnimDuration,R.attr.rd_maxRippleRadius,R.attr.rd_rippleColor,
			R.attr.rd_rippleAnimDuration,R.attr.rd_inInterpolator,R.attr.rd_outInterpolator,R.attr.rd_maskType,
			R.attr.rd_rippleType,R.attr.rd_cornerRadius,R.attr.rd_topLeftCornerRadius,R.attr.rd_topRightCornerRadius,
			R.attr.rd_bottomLeftCornerRadius,R.attr.rd_bottomRightCornerRadius,R.attr.rd_padding,R.attr.rd_leftPadding,
			R.attr.rd_topPadding,R.attr.rd_rightPadding,R.attr.rd_bottomPadding,R.attr.rd_delayClick
		};
		public static final int RippleDrawable_rd_backgroundAnimDuration=1;
		public static final int RippleDrawable_rd_backgroundColor=0;
		public static final int RippleDrawable_rd_bottomLeftCornerRadius=12;
		public static final int RippleDrawable_rd_bottomPadding=18;
		public static final int RippleDrawable_rd_bottomRightCornerRadius=13;
		public static final int RippleDrawable_rd_cornerRadius=9;
		public static final int RippleDrawable_rd_delayClick=19;
		public static final int RippleDrawable_rd_inInterpolator=5;
		public static final int RippleDrawable_rd_leftPadding=15;
		public static final int RippleDrawable_rd_maskType=7;
		public static final int RippleDrawable_rd_maxRippleRadius=2;
		public static final int RippleDrawable_rd_outInterpolator=6;
		public static final int RippleDrawable_rd_padding=14;
		public static final int RippleDrawable_rd_rightPadding=17;
		public static final int RippleDrawable_rd_rippleAnimDuration=4;
		public static final int RippleDrawable_rd_rippleColor=3;
		public static final int RippleDrawable_rd_rippleType=8;
		public static final int RippleDrawable_rd_topLeftCornerRadius=10;
		/** 视图顶部间隔
         */
		public static final int RippleDrawable_rd_topPadding=16;
		public static final int RippleDrawable_rd_topRightCornerRadius=11;
		public static final int[] RippleView={
			R.attr.rd_style,R.attr.rd_enable
		};
		/** 是否启用特效
         */
		public static final int RippleView_rd_enable=1;
		public static final int RippleView_rd_style=0;
		public static final int[] Slider={
			android.R.attr.enabled,android.R.attr.gravity,R.attr.sl_trackSize,R.attr.sl_primaryColor,
			R.attr.sl_secondaryColor,R.attr.sl_trackCap,R.attr.sl_thumbBorderSize,R.attr.sl_thumbRadius,
			R.attr.sl_thumbFocusRadius,R.attr.sl_travelAnimDuration,R.attr.sl_transformAnimDuration,R.attr.sl_interpolator,
			R.attr.sl_minValue,R.attr.sl_maxValue,R.attr.sl_stepValue,R.attr.sl_value,
			R.attr.sl_discreteMode,R.attr.sl_fontFamily,R.attr.sl_textStyle,R.attr.sl_textSize,
			R.attr.sl_textColor
		};
		public static final int Slider_android_enabled=0;
		public static final int Slider_android_gravity=1;
		public static final int Slider_sl_discreteMode=16;
		public static final int Slider_sl_fontFamily=17;
		public static final int Slider_sl_interpolator=11;
		public static final int Slider_sl_maxValue=13;
		public static final int Slider_sl_minValue=12;
		public static final int Slider_sl_primaryColor=3;
		public static final int Slider_sl_secondaryColor=4;
		public static final int Slider_sl_stepValue=14;
		public static final int Slider_sl_textColor=20;
		public static final int Slider_sl_textSize=19;
		public static final int Slider_sl_textStyle=18;
		public static final int Slider_sl_thumbBorderSize=6;
		public static final int Slider_sl_thumbFocusRadius=8;
		public static final int Slider_sl_thumbRadius=7;
		public static final int Slider_sl_trackCap=5;
		/** 轨道大小
         */
		public static final int Slider_sl_trackSize=2;
		/** travel animation
         */
		public static final int Slider_sl_travelAnimDuration=9;
		public static final int Slider_sl_transformAnimDuration=10;
		public static final int Slider_sl_value=15;
		public static final int[] SnackBar={
			R.attr.sb_backgroundColor,R.attr.sb_backgroundCornerRadius,R.attr.sb_horizontalPadding,R.attr.sb_verticalPadding,
			R.attr.sb_width,R.attr.sb_minWidth,R.attr.sb_maxWidth,R.attr.sb_height,
			R.attr.sb_minHeight,R.attr.sb_maxHeight,R.attr.sb_marginStart,R.attr.sb_marginBottom,
			R.attr.sb_textSize,R.attr.sb_textColor,R.attr.sb_textAppearance,R.attr.sb_text,
			R.attr.sb_singleLine,R.attr.sb_maxLines,R.attr.sb_lines,R.attr.sb_ellipsize,
			R.attr.sb_actionTextSize,R.attr.sb_actionTextColor,R.attr.sb_actionTextAppearance,R.attr.sb_actionText,
			R.attr.sb_actionRipple,R.attr.sb_duration,R.attr.sb_inAnimation,R.attr.sb_outAnimation,
			R.attr.sb_removeOnDismiss
		};
		public static final int SnackBar_sb_actionRipple=24;
		public static final int SnackBar_sb_actionText=23;
		public static final int SnackBar_sb_actionTextAppearance=22;
		public static final int SnackBar_sb_actionTextColor=21;
		public static final int SnackBar_sb_actionTextSize=20;
		/** 底层布局颜色
         */
		public static final int SnackBar_sb_backgroundColor=0;
		public static final int SnackBar_sb_backgroundCornerRadius=1;
		public static final int SnackBar_sb_duration=25;
		public static final int SnackBar_sb_ellipsize=19;
		public static final int SnackBar_sb_height=7;
		public static final int SnackBar_sb_horizontalPadding=2;
		public static final int SnackBar_sb_inAnimation=26;
		public static final int SnackBar_sb_lines=18;
		public static final int SnackBar_sb_marginBottom=11;
		public static final int SnackBar_sb_marginStart=10;
		public static final int SnackBar_sb_maxHeight=9;
		public static final int SnackBar_sb_maxLines=17;
		public static final int SnackBar_sb_maxWidth=6;
		public static final int SnackBar_sb_minHeight=8;
		public static final int SnackBar_sb_minWidth=5;
		public static final int SnackBar_sb_outAnimation=27;
		public static final int SnackBar_sb_removeOnDismiss=28;
		public static final int SnackBar_sb_singleLine=16;
		public static final int SnackBar_sb_text=15;
		public static final int SnackBar_sb_textAppearance=14;
		public static final int SnackBar_sb_textColor=13;
		public static final int SnackBar_sb_textSize=12;
		public static final int SnackBar_sb_verticalPadding=3;
		public static final int SnackBar_sb_width=4;
		public static final int[] Switch={
			android.R.attr.gravity,android.R.attr.checked,R.attr.sw_trackSize,R.attr.sw_trackColor,
			R.attr.sw_trackCap,R.attr.sw_thumbColor,R.attr.sw_thumbRadius,R.attr.sw_thumbElevation,
			R.attr.sw_animDuration,R.attr.sw_interpolator
		};
		public static final int Switch_android_checked=1;
		public static final int Switch_android_gravity=0;
		public static final int Switch_sw_animDuration=8;
		public static final int Switch_sw_interpolator=9;
		public static final int Switch_sw_thumbColor=5;
		public static final int Switch_sw_thumbElevation=7;
		public static final int Switch_sw_thumbRadius=6;
		public static final int Switch_sw_trackCap=4;
		public static final int Switch_sw_trackColor=3;
		public static final int Switch_sw_trackSize=2;
	}
	public static final class xml {
		public static final int nav_states=0x7f050001;
	}

}
