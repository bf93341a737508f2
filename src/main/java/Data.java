/**
 * Assigns integer command codes for five device kinds (DVR, DMR, PTZPD, PTZNORMAL and PTZ) and
 * provides five lookup arrays that turn one shared command position into a device code. Each block
 * declares the same 60 commands in the same order, and entry i of a table equals the i-th constant
 * of its block. So table[i] is that device's code, or -1 where the device lacks the command. Codes
 * never overlap between blocks: DVR 0–40, DMR 41–84, PTZPD 86–113, PTZNORMAL 115–143, PTZ 144–172.
 * The unprefixed constants near the end are positions in those tables.
 */
public interface Data
{
  //////////////////////////////////////////////////////////////////////////////
  //DVR命令
  //////////////////////////////////////////////////////////////////////////////

  //云台
    public final static int DVR_COM_PTZ=-1;

     //画面质量
    public final static int DVR_COM_CHANGEQUALITY=0;

     //切换分辨路
    public final static int DVR_COM_CHANGERESOLUATION=1;

     //左上
    public final static int DVR_COM_LT = -1;

    //左下
    public final static int DVR_COM_LD = -1;

    //右上
    public final static int DVR_COM_RT = -1;
    
    //右下
    public final static int DVR_COM_RD = -1;

    //中间
    public final static int DVR_COM_CENTER = -1;

    //命令包
    //摄像机菜单，进入摄像机菜单，子菜单返回
    public final static int DVR_CMD_MENU = 2;

     //菜单上移
    public final static int DVR_CMD_UP = 3;

     //菜单下移
    public final static int DVR_CMD_DOWN = 4;

    //菜单左移，摄像机菜单子菜单返回
    public final static int DVR_COM_LEFT = 5;

     //菜单右移
    public final static int DVR_COM_RIGHT = 6;

     //菜单回车
    public final static int DVR_COM_ENTER = 7;

    //查询（播放）
    public final static int DVR_COM_SEARCH = 8;
    
    //变倍
    public final static int DVR_COM_ZOOM = 9;

     //录像
    public final static int DVR_COM_RECODE=10;

     //播放
    public final static int DVR_COM_PLAY=11;

     //停止
    public final static int DVR_COM_STOP=12;

     //慢放
    public final static int DVR_COM_SLOW=13;

     //暂停
    public final static int DVR_COM_PAUSE=14;

     //快放
    public final static int DVR_COM_FAST=15;

     //倒带
     public final static int DVR_COM_REW=16;

     //通道1
    public final static int DVR_COM_CH01=17;

          //通道2
    public final static int DVR_COM_CH02=18;

          //通道3
    public final static int DVR_COM_CH03=19;

          //通道4
    public final static int DVR_COM_CH04=20;

          //通道5
    public final static int DVR_COM_CH05=21;

          //通道6
    public final static int DVR_COM_CH06=22;

          //通道7
    public final static int DVR_COM_CH07=23;

          //通道8
    public final static int DVR_COM_CH08=24;

          //通道9
    public final static int DVR_COM_CH09=25;

          //通道10
    public final static int DVR_COM_CH10=26;

          //通道11
    public final static int DVR_COM_CH11=27;

          //通道12
    public final static int DVR_COM_CH12=28;

          //通道13
    public final static int DVR_COM_CH13=29;

          //通道14
    public final static int DVR_COM_CH14=30;

          //通道15
    public final static int DVR_COM_CH15=31;

          //通道16
    public final static int DVR_COM_CH16=32;

          //4分割
    public final static int DVR_COM_CUT4=33;

          //9分割
    public final static int DVR_COM_CUT9=34;

          //8分割
    public final static int DVR_COM_CUT8=35;

         //下移（录像遥控器）
    public final static int DVR_COM_MINUS=36;

         //上移（录像遥控器）
    public final static int DVR_COM_PLUS=37;

          //远焦点
    public final static int DVR_COM_FOCUSFAR=-1;

          //近焦点
    public final static int DVR_COM_FOCUSNEAR=-1;

          //广角
    public final static int DVR_COM_ZOOMWIDE=-1;

          //长焦
    public final static int DVR_COM_ZOOMTELE=-1;

     //变倍减—最大
    public final static int DVR_COM_ZOOMOUTMAX=-1;

     //变倍增—最大
    public final static int DVR_COM_ZOOMINMAX=-1;

    //重定位（自动）
    public final static int DVR_COM_AUTO=-1;

    //设定（设置）
    public final static int DVR_COM_SET=38;

    //PTZ录像（打点）
    public final static int DVR_COM_PTZRECORD=-1;

    //顺序（次序）
    public final static int DVR_COM_SEQUENCE=39;

    //16分割（回放）
    public final static int DVR_COM_CUT16=40;

    //只显示某个通道
    public final static int DVR_COM_POP = -1;

    //预览下一组
    public final static int DVR_COM_NEXT = -1;

    //画中画
    public final static int DVR_COM_PIP = -1;

    //选择某组
    public final static int DVR_COM_SELECT = -1;

    //锁定（电源）
    public final static int DVR_COM_LOCK = -1;

  //////////////////////////////////////////////////////////////////////////////
  //录像遥控器命令
  //////////////////////////////////////////////////////////////////////////////
   //云台
    public final static int DMR_COM_PTZ=-1;

    //画面质量
    public final static int DMR_COM_CHANGEQUALITY=41;

    //切换分辩路
    public final static int DMR_COM_CHANGERESOLUATION=42;

    //左上
    public final static int DMR_COM_LT=-1;

    //左下
    public final static int DMR_COM_LD=-1;

    //右上
    public final static int DMR_COM_RT=-1;

    //右下
    public final static int DMR_COM_RD=-1;

    //中间
    public final static int DMR_COM_CENTER=-1;

    //摄像机菜单，进入摄像机菜单，子菜单返回
    public final static int DMR_CMD_MENU=43;

    //菜单上移
    public final static int DMR_CMD_UP=44;

    //菜单下移
    public final static int DMR_CMD_DOWN=45;

    //菜单左移，摄像机菜单子菜单返回
    public final static int DMR_COM_LEFT=46;

    //菜单右移
    public final static int DMR_COM_RIGHT=47;

    //菜单回车
    public final static int DMR_COM_ENTER=48;

    //查询（播放）
    public final static int DMR_COM_SEARCH=49;

    //变倍
    public final static int DMR_COM_ZOOM=50;

    //录像
    public final static int DMR_COM_RECODE=51;

    //放像
    public final static int DMR_COM_PLAY=52;

    //停止
    public final static int DMR_COM_STOP=53;

    //慢放
    public final static int DMR_COM_SLOW=54;

    //暂停
    public final static int DMR_COM_PAUSE=55;

    //快放
    public final static int DMR_COM_FAST=56;

    //倒放
    public final static int DMR_COM_REW=57;

    //到通道1
    public final static int DMR_COM_CH01=58;

    //到通道2
    public final static int DMR_COM_CH02=59;

    //到通道3
    public final static int DMR_COM_CH03=60;

    //到通道4
    public final static int DMR_COM_CH04=61;

    //到通道5
    public final static int DMR_COM_CH05=62;

    //到通道6
    public final static int DMR_COM_CH06=63;

    //到通道7
    public final static int DMR_COM_CH07=64;

    //到通道8
    public final static int DMR_COM_CH08=65;

    //到通道9
    public final static int DMR_COM_CH09=66;

    //到通道10
    public final static int DMR_COM_CH10=67;

    //到通道11
    public final static int DMR_COM_CH11=68;

    //到通道12
    public final static int DMR_COM_CH12=69;

    //到通道13
    public final static int DMR_COM_CH13=70;

    //到通道14
    public final static int DMR_COM_CH14=71;

    //到通道15
    public final static int DMR_COM_CH15=72;

    //到通道16
    public final static int DMR_COM_CH16=73;

    //4分割
    public final static  int DMR_COM_CUT4=74;

    //9分割
    public final static  int DMR_COM_CUT9=75;

    //8分割
    public final static  int DMR_COM_CUT8=-1;

    //下移（录像遥控器）
    public final static  int DMR_COM_MINUS=76;

    //上移（录像遥控器）
    public final static  int DMR_COM_PLUS=77;

    //远焦点
    public final static  int DMR_COM_FOCUSFAR=-1;

    //近焦点
    public final static  int DMR_COM_FOCUSNEAR=-1;

    //广角
    public final static  int DMR_COM_ZOOMWIDE=-1;

    //长焦
    public final static  int DMR_COM_ZOOMTELE=-1;

    //变倍减—最大
    public final static  int DMR_COM_ZOOMOUTMAX=-1;

    //变倍增—最大
    public final static  int DMR_COM_ZOOMINMAX=-1;

    //重定位（自动）
    public final static  int DMR_COM_AUTO=78;

    //设定（设置）
     public final static  int DMR_COM_SET=-1;

     //PTZ录像（打点）
     public final static  int DMR_COM_PTZRECORD=-1;

    //顺序（次序）
    public final static  int DMR_COM_SEQUENCE=-1;

    //16分割（回放）
    public final static  int DMR_COM_CUT16=79;

    //只显示某个通道
    public final static  int DMR_COM_POP=80;

    //预览下一组
    public final static  int DMR_COM_NEXT=81;

    //画中画
    public final static  int DMR_COM_PIP=82;

    //选择某组
    public final static  int DMR_COM_SELECT=83;

    //锁定（电源）
    public final static  int DMR_COM_LOCK=84;

  /**
   * Position 0 of the PTZPD block, placed ahead of its heading, and -1 like the PTZ entry of every
   * other block. PTZPD maps only the camera-menu keys (positions 8–13 to 86–91), channels 1–16
   * (positions 23–38 to 92–107) and focus and zoom (positions 44–49 to 108–113). Every other
   * position is -1, including auto repositioning at 50. For example, serial_ptzpdmap_tbl[23] is
   * 92, which is PTZPD_COM_CH01, while serial_ptzpdmap_tbl[50] is -1.
   */
  public final static int PTZPD_COM_PTZ=-1;


  //////////////////////////////////////////////////////////////////////////////
  //PTZPD命令
  //////////////////////////////////////////////////////////////////////////////
  //画面质量
    public final static int PTZPD_COM_CHANGEQUALITY=-1;

     //切换分辩路
    public final static int PTZPD_COM_CHANGERESOLUATION=-1;

     //左上
    public final static int PTZPD_COM_LT = -1;

    //左下
    public final static int PTZPD_COM_LD = -1;

    //右上
    public final static int PTZPD_COM_RT = -1;
    
    //右下
    public final static int PTZPD_COM_RD = -1;

    //中间
    public final static int PTZPD_COM_CENTER = -1;

    //命令包
    //摄像机菜单，进入摄像机菜单，子菜单返回
    public final static int PTZPD_CMD_MENU = 86;

     //菜单上移
    public final static int PTZPD_CMD_UP = 87;

     //菜单下移
    public final static int PTZPD_CMD_DOWN = 88;

    //菜单左移，摄像机菜单子菜单返回
    public final static int PTZPD_COM_LEFT = 89;

     //菜单右移
    public final static int PTZPD_COM_RIGHT = 90;

     //菜单回车
    public final static int PTZPD_COM_ENTER = 91;

    //查询（播放）
    public final static int PTZPD_COM_SEARCH = -1;

    //变倍
    public final static int PTZPD_COM_ZOOM = -1;

     //录像
    public final static int PTZPD_COM_RECODE=-1;

     //播放
    public final static int PTZPD_COM_PLAY=-1;

     //停止
    public final static int PTZPD_COM_STOP=-1;

     //慢放
    public final static int PTZPD_COM_SLOW=-1;

     //暂停
    public final static int PTZPD_COM_PAUSE=-1;

     //快放
    public final static int PTZPD_COM_FAST=-1;

     //倒带
     public final static int PTZPD_COM_REW=-1;

     //通道1
    public final static int PTZPD_COM_CH01=92;

          //通道2
    public final static int PTZPD_COM_CH02=93;

          //通道3
    public final static int PTZPD_COM_CH03=94;

          //通道4
    public final static int PTZPD_COM_CH04=95;

          //通道5
    public final static int PTZPD_COM_CH05=96;

          //通道6
    public final static int PTZPD_COM_CH06=97;

          //通道7
    public final static int PTZPD_COM_CH07=98;

          //通道8
    public final static int PTZPD_COM_CH08=99;

          //通道9
    public final static int PTZPD_COM_CH09=100;

          //通道10
    public final static int PTZPD_COM_CH10=101;

          //通道11
    public final static int PTZPD_COM_CH11=102;

          //通道12
    public final static int PTZPD_COM_CH12=103;

          //通道13
    public final static int PTZPD_COM_CH13=104;

          //通道14
    public final static int PTZPD_COM_CH14=105;

          //通道15
    public final static int PTZPD_COM_CH15=106;

          //通道16
    public final static int PTZPD_COM_CH16=107;

          //4分割
    public final static int PTZPD_COM_CUT4=-1;

          //9分割
    public final static int PTZPD_COM_CUT9=-1;

          //8分割
    public final static int PTZPD_COM_CUT8=-1;

         //下移（录像遥控器）
    public final static int PTZPD_COM_MINUS=-1;

         //上移（录像遥控器）
    public final static int PTZPD_COM_PLUS=-1;

          //远焦点
    public final static int PTZPD_COM_FOCUSFAR=108;

          //近焦点
    public final static int PTZPD_COM_FOCUSNEAR=109;

          //广角
    public final static int PTZPD_COM_ZOOMWIDE=110;

          //长焦
    public final static int PTZPD_COM_ZOOMTELE=111;

     //变倍减—最大
    public final static int PTZPD_COM_ZOOMOUTMAX=112;

     //变倍增—最大
    public final static int PTZPD_COM_ZOOMINMAX=113;

    //重定位（自动）
    public final static int PTZPD_COM_AUTO=-1;

    //设定（设置）
    public final static int PTZPD_COM_SET=-1;

    //PTZ录像（打点）
    public final static int PTZPD_COM_PTZRECORD=-1;

    //顺序（次序）
    public final static int PTZPD_COM_SEQUENCE=-1;

    //16分割（回放）
    public final static int PTZPD_COM_CUT16=-1;

    //只显示某个通道
    public final static int PTZPD_COM_POP = -1;

    //预览下一组
    public final static int PTZPD_COM_NEXT = -1;

    //画中画
    public final static int PTZPD_COM_PIP = -1;

    //选择某组
    public final static int PTZPD_COM_SELECT = -1;

    //锁定（电源）
    public final static int PTZPD_COM_LOCK = -1;

/**
 * Position 0 of the PTZNORMAL block, ahead of its heading, with value -1. PTZNORMAL supports the
 * same menu, channel and focus/zoom positions as PTZPD (codes 115–120, 121–136 and 137–142). It
 * adds auto repositioning at position 50 with code 143, so serial_ptznormalmap_tbl[50] is 143
 * where the PTZPD table gives -1. Code 114 is left unused between PTZPD and this block, as 85 is
 * between DMR and PTZPD.
 */
public final static int PTZNORMAL_COM_PTZ=-1;


  //////////////////////////////////////////////////////////////////////////////
  //PTZNORMAL命令
  //////////////////////////////////////////////////////////////////////////////
 //画面质量
    public final static int PTZNORMAL_COM_CHANGEQUALITY=-1;

     //切换分辩路
    public final static int PTZNORMAL_COM_CHANGERESOLUATION=-1;

     //左上
    public final static int PTZNORMAL_COM_LT = -1;

    //左下
    public final static int PTZNORMAL_COM_LD = -1;

    //右上
    public final static int PTZNORMAL_COM_RT = -1;
    
    //右下
    public final static int PTZNORMAL_COM_RD = -1;

    //中间
    public final static int PTZNORMAL_COM_CENTER = -1;

    //命令包
    //摄像机菜单，进入摄像机菜单，子菜单返回
    public final static int PTZNORMAL_CMD_MENU = 115;

     //菜单上移
    public final static int PTZNORMAL_CMD_UP = 116;

     //菜单下移
    public final static int PTZNORMAL_CMD_DOWN = 117;

    //菜单左移，摄像机菜单子菜单返回
    public final static int PTZNORMAL_COM_LEFT = 118;

     //菜单右移
    public final static int PTZNORMAL_COM_RIGHT = 119;

     //菜单回车
    public final static int PTZNORMAL_COM_ENTER = 120;

    //查询（播放）
    public final static int PTZNORMAL_COM_SEARCH = -1;

    //变倍
    public final static int PTZNORMAL_COM_ZOOM = -1;

     //录像
    public final static int PTZNORMAL_COM_RECODE=-1;

     //播放
    public final static int PTZNORMAL_COM_PLAY=-1;

     //停止
    public final static int PTZNORMAL_COM_STOP=-1;

     //慢放
    public final static int PTZNORMAL_COM_SLOW=-1;

     //暂停
    public final static int PTZNORMAL_COM_PAUSE=-1;

     //快放
    public final static int PTZNORMAL_COM_FAST=-1;

     //倒带
     public final static int PTZNORMAL_COM_REW=-1;

     //通道1
    public final static int PTZNORMAL_COM_CH01=121;

          //通道2
    public final static int PTZNORMAL_COM_CH02=122;

          //通道3
    public final static int PTZNORMAL_COM_CH03=123;

          //通道4
    public final static int PTZNORMAL_COM_CH04=124;

          //通道5
    public final static int PTZNORMAL_COM_CH05=125;

          //通道6
    public final static int PTZNORMAL_COM_CH06=126;

          //通道7
    public final static int PTZNORMAL_COM_CH07=127;

          //通道8
    public final static int PTZNORMAL_COM_CH08=128;

          //通道9
    public final static int PTZNORMAL_COM_CH09=129;

          //通道10
    public final static int PTZNORMAL_COM_CH10=130;

          //通道11
    public final static int PTZNORMAL_COM_CH11=131;

          //通道12
    public final static int PTZNORMAL_COM_CH12=132;

          //通道13
    public final static int PTZNORMAL_COM_CH13=133;

          //通道14
    public final static int PTZNORMAL_COM_CH14=134;

          //通道15
    public final static int PTZNORMAL_COM_CH15=135;

          //通道16
    public final static int PTZNORMAL_COM_CH16=136;

          //4分割
    public final static int PTZNORMAL_COM_CUT4=-1;

          //9分割
    public final static int PTZNORMAL_COM_CUT9=-1;

          //8分割
    public final static int PTZNORMAL_COM_CUT8=-1;

         //下移（录像遥控器）
    public final static int PTZNORMAL_COM_MINUS=-1;

         //上移（录像遥控器）
    public final static int PTZNORMAL_COM_PLUS=-1;

          //远焦点
    public final static int PTZNORMAL_COM_FOCUSFAR=137;

          //近焦点
    public final static int PTZNORMAL_COM_FOCUSNEAR=138;

          //广角
    public final static int PTZNORMAL_COM_ZOOMWIDE=139;

          //长焦
    public final static int PTZNORMAL_COM_ZOOMTELE=140;

     //变倍减—最大
    public final static int PTZNORMAL_COM_ZOOMOUTMAX=141;

     //变倍增—最大
    public final static int PTZNORMAL_COM_ZOOMINMAX=142;

    //重定位（自动）
    public final static int PTZNORMAL_COM_AUTO=143;

    //设定（设置）
    public final static int PTZNORMAL_COM_SET=-1;

    //PTZ录像（打点）
    public final static int PTZNORMAL_COM_PTZRECORD=-1;

    //顺序（次序）
    public final static int PTZNORMAL_COM_SEQUENCE=-1;

    //16分割（回放）
    public final static int PTZNORMAL_COM_CUT16=-1;

    //只显示某个通道
    public final static int PTZNORMAL_COM_POP = -1;

    //预览下一组
    public final static int PTZNORMAL_COM_NEXT = -1;

    //画中画
    public final static int PTZNORMAL_COM_PIP = -1;

    //选择某组
    public final static int PTZNORMAL_COM_SELECT = -1;

    //锁定（电源）
    public final static int PTZNORMAL_COM_LOCK = -1;


/**
 * Position 0 of the PTZ block, with value -1. PTZ maps exactly the positions PTZNORMAL maps (8–13,
 * 23–38, 44–50), and each PTZ code is the PTZNORMAL code plus 29. The menu code 115 becomes 144,
 * channel 1 code 121 becomes 150, and auto code 143 becomes 172, so serial_ptzmap_tbl[13] is 149,
 * which is PTZ_COM_ENTER. Adding a command means inserting a constant at the same place in every
 * block and an entry at the same index in all five tables; otherwise every later position shifts.
 */
public final static int PTZ_COM_PTZ=-1;

  //////////////////////////////////////////////////////////////////////////////
  //PTZ命令
  //////////////////////////////////////////////////////////////////////////////
  //画面质量
    public final static int PTZ_COM_CHANGEQUALITY=-1;

     //切换分辩路
    public final static int PTZ_COM_CHANGERESOLUATION=-1;

     //左上
    public final static int PTZ_COM_LT = -1;

    //左下
    public final static int PTZ_COM_LD = -1;

    //右上
    public final static int PTZ_COM_RT = -1;
    
    //右下
    public final static int PTZ_COM_RD = -1;

    //中间
    public final static int PTZ_COM_CENTER = -1;

    //命令包
    //摄像机菜单，进入摄像机菜单，子菜单返回
    public final static int PTZ_CMD_MENU = 144;

     //菜单上移
    public final static int PTZ_CMD_UP = 145;

     //菜单下移
    public final static int PTZ_CMD_DOWN = 146;

    //菜单左移，摄像机菜单子菜单返回
    public final static int PTZ_COM_LEFT = 147;

     //菜单右移
    public final static int PTZ_COM_RIGHT = 148;

     //菜单回车
    public final static int PTZ_COM_ENTER = 149;

    //查询（播放）
    public final static int PTZ_COM_SEARCH = -1;

    //变倍
    public final static int PTZ_COM_ZOOM = -1;

     //录像
    public final static int PTZ_COM_RECODE=-1;

     //播放
    public final static int PTZ_COM_PLAY=-1;

     //停止
    public final static int PTZ_COM_STOP=-1;

     //慢放
    public final static int PTZ_COM_SLOW=-1;

     //暂停
    public final static int PTZ_COM_PAUSE=-1;

     //快放
    public final static int PTZ_COM_FAST=-1;

     //倒带
     public final static int PTZ_COM_REW=-1;

     //通道1
    public final static int PTZ_COM_CH01=150;

          //通道2
    public final static int PTZ_COM_CH02=151;

          //通道3
    public final static int PTZ_COM_CH03=152;

          //通道4
    public final static int PTZ_COM_CH04=153;

          //通道5
    public final static int PTZ_COM_CH05=154;

          //通道6
    public final static int PTZ_COM_CH06=155;

          //通道7
    public final static int PTZ_COM_CH07=156;

          //通道8
    public final static int PTZ_COM_CH08=157;

          //通道9
    public final static int PTZ_COM_CH09=158;

          //通道10
    public final static int PTZ_COM_CH10=159;

          //通道11
    public final static int PTZ_COM_CH11=160;

          //通道12
    public final static int PTZ_COM_CH12=161;

          //通道13
    public final static int PTZ_COM_CH13=162;

          //通道14
    public final static int PTZ_COM_CH14=163;

          //通道15
    public final static int PTZ_COM_CH15=164;

          //通道16
    public final static int PTZ_COM_CH16=165;

          //4分割
    public final static int PTZ_COM_CUT4=-1;

          //9分割
    public final static int PTZ_COM_CUT9=-1;

          //8分割
    public final static int PTZ_COM_CUT8=-1;

         //下移（录像遥控器）
    public final static int PTZ_COM_MINUS=-1;

         //上移（录像遥控器）
    public final static int PTZ_COM_PLUS=-1;

          //远焦点
    public final static int PTZ_COM_FOCUSFAR=166;

          //近焦点
    public final static int PTZ_COM_FOCUSNEAR=167;

          //广角
    public final static int PTZ_COM_ZOOMWIDE=168;

          //长焦
    public final static int PTZ_COM_ZOOMTELE=169;

     //变倍减—最大
    public final static int PTZ_COM_ZOOMOUTMAX=170;

     //变倍增—最大
    public final static int PTZ_COM_ZOOMINMAX=171;

    //重定位（自动）
    public final static int PTZ_COM_AUTO=172;

    //设定（设置）
    public final static int PTZ_COM_SET=-1;

    //PTZ录像（打点）
    public final static int PTZ_COM_PTZRECORD=-1;

    //顺序（次序）
    public final static int PTZ_COM_SEQUENCE=-1;

    //16分割（回放）
    public final static int PTZ_COM_CUT16=-1;

    //只显示某个通道
    public final static int PTZ_COM_POP = -1;

    //预览下一组
    public final static int PTZ_COM_NEXT = -1;

    //画中画
    public final static int PTZ_COM_PIP = -1;

    //选择某组
    public final static int PTZ_COM_SELECT = -1;

    //锁定（电源）
    public final static int PTZ_COM_LOCK = -1;

  /**
   * Table position 1, not a device code. Only DVR and DMR map it: serial_dvrmap_tbl[1] is 0
   * (DVR_COM_CHANGEQUALITY) and serial_dmrmap_tbl[1] is 41, while the three PTZ tables give -1.
   * Because 0 is a real DVR code, a lookup result must be tested against -1, not 0. The DVR table
   * maps positions 1–2, 8–43, 51, 53 and 54, which is 41 positions for codes 0–40.
   */
  public final static int CHANGE_QUALITY=1;//画面质量
  /**
   * Table position 2, for switching resolution. serial_dvrmap_tbl[2] is 1 and serial_dmrmap_tbl[2]
   * is 42, while the PTZ tables give -1. Positions and codes are separate number spaces:
   * CHANGE_SIZE is 2 while DVR_COM_CHANGERESOLUATION is 1. Passing a position where a code is
   * expected therefore selects a different command; for example, 2 as a DVR code is DVR_CMD_MENU.
   */
  public final static int CHANGE_SIZE=2;//切换分辩路

  /**
   * Positions 3 to 7 (LT, LD, RT, RD and CENTER) are -1 in all five tables, matching every *_LT to
   * *_CENTER constant in the blocks above. A lookup with any of these positions therefore always
   * yields -1, and no device gets a code for them.
   */
  public final static int LT=3;//左上

  /**
   * Position 4, which gives -1 in serial_dvrmap_tbl and in the other four tables. Giving a device
   * a code here needs the block constant and that table's entry at index 4 changed together.
   */
  public final static int LD=4;//左下
  /**
   * Position 5, which is -1 in every table.
   */
  public final static int RT=5;//右上

  /**
   * Position 6, which is -1 in every table, like LD and RT.
   */
  public final static int RD=6;//右下

  /**
   * Position 7, the last of the unmapped direction positions. Position 8 right after it is the
   * camera menu, the first position that every table maps: 2, 43, 86, 115 and 144.
   */
  public final static int CENTER=7;//中间

  /**
   * Position 56, where only the DMR table has a code: serial_dmrmap_tbl[56] is 81, DMR_COM_NEXT,
   * and the other four tables give -1. DMR is the only table with codes at positions 55–59 (80–84)
   * and at auto position 50 (78). It lacks set and sequence (51 and 53), which DVR maps to 38 and
   * 39, and it lacks the 8-way split at 41, which DVR maps to 35.
   */
  public final static int NEXT_CHANNEL=56;//选择下一组视频

  //////////////////////////////////////////////////////////////////////////////
  //屏幕命令号定义
  //////////////////////////////////////////////////////////////////////////////
  public final static int START_RECORD=99;//开始录像
  /**
   * The screen command numbers START_RECORD (99) and STOP_RECORD (100) are not table positions.
   * Each table holds 60 entries, indices 0–59, so indexing a table with either value throws
   * ArrayIndexOutOfBoundsException. The same two values are also PTZPD_COM_CH08 and
   * PTZPD_COM_CH09, so a bare int only has meaning together with the set it came from.
   */
  public final static int STOP_RECORD=100;//停止录像

  //PTZ命令转换表
  int[] serial_ptzmap_tbl = {
    -1,-1,-1,-1,-1,-1,-1,-1,144,145,146,147,148,149,-1,-1,-1,-1,-1,-1,-1,
    -1,-1,150,151,152,153,154,155,156,157,158,159,160,161,162,163,164,165,-1,-1,-1,-1,-1,
    166,167,168,169,170,171,172,-1,-1,-1,-1,-1,-1,-1,-1,-1
  };

    //PTZNORMAL命令转换表
  int[] serial_ptznormalmap_tbl = {
    -1,-1,-1,-1,-1,-1,-1,-1,115,116,117,118,119,120,-1,-1,-1,-1,-1,
    -1,-1,-1,-1,121,122,123,124,125,126,127,128,129,130,131,132,133,134,135,136,-1,-1,-1,
    -1,-1,137,138,139,140,141,142,143,-1,-1,-1,-1,-1,-1,-1,-1,-1
  };

      //PTZPD命令转换表
  int[] serial_ptzpdmap_tbl = {
    -1,-1,-1,-1,-1,-1,-1,-1,86,87,88,89,90,91,-1,-1,-1,-1,-1,-1,-1,-1,
    -1,92,93,94,95,96,97,98,99,100,101,102,103,104,105,106,107,-1,-1,-1,-1,-1,108,109,
    110,111,112,113,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1
  };

  //DVR命令转换表
  int[] serial_dvrmap_tbl = {
    -1,0,1,-1,-1,-1,-1,-1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,
    19,20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,-1,-1,-1,-1,-1,-1,-1,38,
    -1,39,40,-1,-1,-1,-1,-1
  };

  //录像遥控器命令转换表
   int[] serial_dmrmap_tbl = {
      -1,41,42,-1,-1,-1,-1,-1,43,44,45,46,47,48,49,50,51,52,53,54,55,56,
      57,58,59,60,61,62,63,64,65,66,67,68,69,70,71,72,73,74,75,-1,76,77,-1,-1,-1,-1,-1,
      -1,78,-1,-1,-1,79,80,81,82,83,84
    };
}
