/*
 * An applet that logs in to a networked video device, shows its stream of JPEG frames, sends
 * control commands and can record the stream to a file. init reads the page parameters. start
 * launches the master thread (run) plus the decode and picture threads. run chains FirstLogin
 * (session cookie and product ID), RequestLogin or RequestLoginV787 (device and channel info),
 * SecondLogin and makeConnection into a receive loop that feeds frames to F_MessengeData and,
 * while recording, to writefile. UI callbacks put request bytes in F_sendthread.b_send and call
 * its release(). Any network failure closes the shared socket fields and starts a fresh thread at
 * run, guarded by the flags b_firstlogin, b_secondlogin and stop.
 */
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Date;
import java.sql.Time;

import javax.swing.JApplet;
import javax.swing.JButton;

public class application extends JApplet implements Runnable, ActionListener, ItemListener, MouseListener, Data {
	/**
	 * Bit masks for flag byte 6 of each packet in the newer stream format read by ReceivdDataNew;
	 * each set bit except Last_packet_of_frame adds a fixed number of bytes to that packet's
	 * header.
	 */
	static int Last_packet_of_frame = 0x01;
	static int Motion_Detect_Channel = 0x02;
	static int Alarm_Occur_Channel = 0x04;
	static int Video_Loss_Channel = 0x08;
	static int Sequence_Number = 0x10;
	static int nTimestamp = 0x20;
	static int Server_Date_And_Time = 0x40;
	static int Handler_User_Name = 0x80;

	/**
	 * Bit masks for flag byte 7 of the same packet header; the last three mark parts whose length
	 * is read from the packet itself, and Reserve_bit adds nothing.
	 */
	static int Video_Quality = 0x01;
	static int Video_Width = 0x02;
	static int Video_Height = 0x04;
	static int Reserve_bit = 0x08;
	static int Extension_header = 0x20;
	static int Payload_header = 0x40;
	static int Padding_data = 0x80;

	/**
	 * Masks for the older stream format read by ReceiveData: these eight test the first flag byte,
	 * and the masks from HEADER_MOTION_DETECT_ADD on restart at 0x01 because they test the second
	 * flag byte.
	 */
	static int HEADER_SIZE_ADD = 0x01;
	static int HEADER_HANDLER_USER_ADD = 0x02;
	static int HEADER_ALARM_ADD = 0x04;
	static int HEADER_RES_ADD = 0x08;
	static int HEADER_QUA_ADD = 0x10;
	static int HEADER_TIMESTAMP_ADD = 0x20;
	static int HEADER_ONLINE_USER_ADD = 0x40;
	static int HEADER_ALARM_TRIGGER_ADD = 0x80;
	static int HEADER_MOTION_DETECT_ADD = 0x01;
	static int HEADER_VIDEO_LOSS_ADD = 0x02;
	static int HEADER_RETR_DOWNLOAD_FILE = 0x04;
	static int HEADER_CH_ADD = 0x08;
	static int HEADER_NO_SIGNAL_ADD = 0x10;
	static int HEADER_SERVER_TIME_ADD = 0x20;

	sendthread F_sendthread;
	timestep F_timestep;
	MessengeData F_MessengeData;
	Decode F_Decode;
	Picture F_Picture;
	/**
	 * The connection fields are shared: each login, request and streaming method opens a new
	 * socket into them, and stop() closes whatever they hold at that moment.
	 */
	Socket sock;
	DataInputStream dataIn;
	DataOutputStream dataOut;
	String str_Ip;
	Thread D1;
	int n_Port = 80;
	int n_onlineuser = 0;
	String str_CommandId;
	String str_Cookie;
	String str_UserName;
	String str_PassWord;
	String str_res = "&RES=";
	String str_qua = "&QUA=";
	String str_ch = "&CH=";
	/**
	 * Video request bytes built by SecondLogin and written by makeConnection.
	 */
	byte[] b_send_data;
	byte[] b_Cookie;
	/**
	 * Ends the receive loops. When it is already set as a login request fails, b_firstlogin is
	 * left alone, so a restarted run() does not log in again.
	 */
	boolean stop = false;
	boolean b_cifsize = true;
	/**
	 * run() calls FirstLogin until this is true. A successful FirstLogin or destroy() sets it, and
	 * SecondLogin clears it so that a later restart logs in from the beginning.
	 */
	boolean b_firstlogin = false;
	Image Img1;
	int n_increase = 0;
	int n_decrease = 0;
	Image Img_right;
	Image Img_left;
	Image Img_down;
	Image Img_bar;
	Image Img_bar_toll_2;
	Image Img_bar_top;
	Image Img_bar_down;
	Image Img_bar_mid;
	Image Buf_Img;
	Image graphic_icon;
	Image graphic_buttom_pressed;
	Image graphic_buttomptz_pressed;
	Graphics Buf_Graph;
	Color color1;
	Color color2;
	Color color3;
	/**
	 * Picture placements used by paint, mousePressed and actionfunction: four quarters, a centred
	 * half-size view and the full panel (n_D1); the value 1 is not used.
	 */
	final int n_LT = 0, n_LD = 2, n_RT = 3, n_RD = 4, n_center = 5, n_D1 = 6;
	final int n_DVR16CH = 0;
	/**
	 * LINKDEVICE codes in the device info reply; RequestLoginV787 turns 14, 20 and 21 into the row
	 * index 0, 1 or 2 of offImg_tbl and dvroff_tbl.
	 */
	final int n_16ch = 14, n_8ch = 20, n_4ch = 21;
	/**
	 * Device type codes as they arrive in MTYPE; n_Device holds one of them and indexes dmron_tbl.
	 * n_DVR16CH and n_CAMERA are both 0, so actionfunction's n_DVR16CH branch also serves camera
	 * mode.
	 */
	final int n_CAMERA = 0, n_1CHDVR = 1, n_4CHDVRFULL = 2, n_4CHDVRBASIC = 3, n_4CHDMR = 4, n_9CHDMR = 5,
			n_16CHDMR = 6,
			n_4CHDQR = 7, n_PTZ = 8, n_4CHMPEG2DVR = 9, n_pCHMPEG2DVR = 9, n_16CHDMRW = 24, n_PTZPD = 18;
	int n_Device = 0;
	String str_type = "CIF";
	int n_location = 5;
	int n_count = 0;
	String str_quality = "High";
	String str_channel = " ";
	long l_kbps = 0;
	float f_fps = 0;
	float mf_fps = 0;
	Frame frame_PTZ, frame_dialog, frame_multich;
	Choice ch;
	int n_x = 0, n_x1 = 0, n_x2 = 0, n_y = 0, n_y1 = 0, n_y2 = 0, n_pannalwidth = 0, n_pannalheight = 0, n_rationx = 0,
			n_rationy = 0, n_jpgx = 0, n_jpgy = 0, n_buttomx = 0, n_buttomx1 = 0, n_buttomy1 = 0, n_buttomy = 0;
	int n_changequality = 0;
	int n_nextchannel = 1;
	String str_mod = "DVR";
	boolean b_mouseEntered = false, b_alarm = false, b_buttom_pressed = false, b_buttom_show = true,
			b_Header_No_Signal = false;
	String str_LoginMessenge, str_Login, str_HostIp = "Host: ";
	int n_buttom_count = 0;
	/**
	 * n_ch is the chosen slave channel, 0-based, with -1 for none. n_chTemp is the last confirmed
	 * PTZ channel, restored when a pick is rejected. n_linkdevice selects the table rows.
	 */
	int n_ch = -1, n_chTemp = -1, n_linkdevice = 0;
	/**
	 * n_fps counts paint calls; every two seconds the receive loop turns it into f_fps and resets
	 * it.
	 */
	int n_fps = 0, mkn_fps = 0;
	/**
	 * Per-slave data for up to 16 channels from the SID, STYPE and SPROTOCOL entries. STYPE 1
	 * marks a PTZ channel, and SPROTOCOL 1 selects serial_ptzpdmap_tbl over
	 * serial_ptznormalmap_tbl.
	 */
	int n_stype[] = new int[16];
	int n_sid[] = new int[16];
	/**
	 * ID and type for the two MID/MTYPE entries; n_nextchannel (1 or 2) picks index 0 or 1.
	 */
	int n_mtype[] = new int[2];
	int n_mid[] = new int[2];
	int n_sprotocol[] = new int[16];
	/**
	 * Sixty control buttons, each run on its own thread; a button's index is the command number
	 * that actionfunction receives.
	 */
	Icon Icon_buttom[] = new Icon[60];
	String str_servertime_year, str_servertime_month, str_servertime_day, str_servertime_hour, str_servertime_min,
			str_servertime_sec;
	String str_HandleUser = " ";
	boolean b_downloadmessenge = false;
	boolean b_secondlogin = false;
	Thread t_master;
	boolean b_V732E = false, b_V787 = false, b_V777W = false, b_V940 = false;
	boolean b_changequality = false, b_changesize = false, b_nextchannel = false, b_state = false, b_hotpoint = true,
			b_new = false;
	int k = 0, n_state_y = 0;
	String str_multich = "&CH=0 ";
	/**
	 * Buttons blocked for device 0 on link rows 0 to 2. Row 0 holds only -1, which matches no
	 * button index, so a 16-channel unit blocks none through this table.
	 */
	int dvroff_tbl[][] = { { -1 }, { 0x1f, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26 },
			{ 0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26 }, };
	/**
	 * Buttons each device type may fire, one row per type code. A row of just -1 allows none. Row
	 * 25, the type that RequestLogin handles together with PTZPD, repeats the PTZ list.
	 */
	int dmron_tbl[][] = { { -1 }, // CAMERA
	{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x10, 0x11, 0x12, 0x13, 0x14,
			0x15, 0x16, 0x38 }, // 1CHDVR
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10, 0x11, 0x12,
					0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x27, 0x2a, 0x2b, 0x38, 0x39, 0x3b }, // 4CHDVRFULL
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x10, 0x11, 0x12, 0x13,
					0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x27, 0x2a, 0x2b, 0x37, 0x38, 0x39, 0x3b }, // 4CHDVRBASIC
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10, 0x11, 0x12,
					0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x27, 0x38, 0x39, 0x3b }, // 4CHDMR
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0f, 0x10, 0x11, 0x12, 0x13,
					0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x27, 0x28, 0x38, 0x39, 0x3a,
					0x3b }, // 9CHDMR
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0f, 0x10, 0x11, 0x12, 0x13,
					0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21, 0x22, 0x23,
					0x24, 0x25, 0x26, 0x27, 0x28, 0x36, 0x38, 0x39, 0x3a, 0x3b }, // 16CHDMR
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x10, 0x11, 0x12, 0x13,
					0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x27, 0x32, 0x38, 0x3b }, // 4CHDQR
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x17, 0x18, 0x19, 0x1a,
					0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x2c, 0x2d, 0x2e, 0x2f,
					0x30, 0x31, 0x32, 0x38 }, // PTZ
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0e, 0x0f, 0x10, 0x11, 0x12,
					0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x27, 0x2a, 0x2b, 0x38, 0x39, 0x3b }, // 4CHMPEG2DVR
			{ -1 },
			{ -1 },
			{ -1 },
			{ -1 },
			{ -1 },
			{ -1 },
			{ -1 },
			{ -1 },
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x17, 0x18, 0x19, 0x1a,
					0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x2c, 0x2d, 0x2e, 0x2f,
					0x30, 0x31, 0x32, 0x38 }, // PTZPD
			{ -1 },
			{ -1 },
			{ -1 },
			{ -1 },
			{ -1 },
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x0f, 0x10, 0x11, 0x12,
					0x13, 0x14, 0x15, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21, 0x22,
					0x23, 0x24, 0x25, 0x26, 0x27, 0x28, 0x36, 0x38, 0x39, 0x3a, 0x3b }, // 16CHDMRW
			{ 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08, 0x09, 0x0a, 0x0b, 0x0c, 0x0d, 0x17, 0x18, 0x19, 0x1a,
					0x1b, 0x1c, 0x1d, 0x1e, 0x1f, 0x20, 0x21, 0x22, 0x23, 0x24, 0x25, 0x26, 0x2c, 0x2d, 0x2e, 0x2f,
					0x30, 0x31, 0x32, 0x38 },
	};
	/**
	 * Buttons left unmapped and unfired, one row per n_linkdevice value. There are only four rows,
	 * so n_linkdevice must be 0 to 3 wherever this table is indexed.
	 */
	int offImg_tbl[][] = { { 0x29, 0x37, 0x38, 0x39, 0x3a, 0x3b },
			{ 0x33, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x3b },
			{ 0x28, 0x29, 0x33, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x3b },
			{ 0x00, 0x29, 0x33, 0x34, 0x35 }, };
	Thread t_Picture;
	int n_time = 0;
	long n_onlinetime = 0;
	/**
	 * b_guest and b_low come from USERLEVEL 0 and 10, b_lifetime marks an unlimited lifetime,
	 * b_writefile is true while recording, and b_Multich is set by MULTICH=1 in the device info.
	 */
	boolean b_guest = false, b_lifetime = false, b_low = false, b_loading = true, b_writefile = false, b_Multich=false;
	boolean b_PTZReset=false;
	int g_nUserLevel=0;
	/**
	 * Levels compared with g_nUserLevel; on 78x units only ROOT may fire button 8.
	 */
	static int AVC78x_ULEVEL_ROOT = 30, AVC78x_ULEVEL_USER = 20, AVC78x_ULEVEL_LOW = 10, AVC78x_ULEVEL_GUEST = 0;
	Frame f;
	FileDialog fd;
	Button BStart;
	Button BPath;
	Label lbDir;
	Label lbFile;
	String strFileName;

	/**
	 * Reads every setting from applet parameters before start() runs; a non-numeric value in a
	 * numeric parameter throws NumberFormatException from parseInt.
	 */
	public void init() {
		// Without parameters the panel is 240 wide and 352 high.
		if (getParameter("732EHeight") != null && getParameter("732EHeight").length() != 0)
			n_pannalheight = Integer.parseInt(getParameter("732EHeight"), 10);
		else
			n_pannalheight = 352;
		if (getParameter("732Ewidth") != null && getParameter("732Ewidth").length() != 0)
			n_pannalwidth = Integer.parseInt(getParameter("732Ewidth"), 10);
		else
			n_pannalwidth = 240;

		if (getParameter("732EFilePath") != null && getParameter("732EFilePath").length() != 0)
			strFilePath = getParameter("732EFilePath");
		if (getParameter("732EFileSize") != null && getParameter("732EFileSize").length() != 0) {
			nFileSize = Integer.parseInt(getParameter("732EFileSize"), 10);
			// Sizes below 10 are raised to 10; the limit is in MiB, since the receive loops
			// compare n_TotalSize with nFileSize * 1024 * 1024.
			if (nFileSize < 10)
				nFileSize = 10;
		}

		// Fit-window takes precedence over 732ERES and always shows the picture at full panel
		// size.
		if (getParameter("732EFITWINDOW") != null && getParameter("732EFITWINDOW").length() != 0
				&& Integer.parseInt(getParameter("732EFITWINDOW"), 10) == 1) {
			b_cifsize = false;
			n_jpgx = n_pannalwidth;
			n_jpgy = n_pannalheight;
			n_location = n_D1;
		} else if (getParameter("732ERES") != null && getParameter("732ERES").length() != 0) {
			// RES 0 means D1 at full panel size. Any other number means CIF at half the width and
			// height, centred.
			if (Integer.parseInt(getParameter("732ERES"), 10) == 0) {
				str_res = str_res + getParameter("732ERES");
				b_cifsize = false;
				n_jpgx = n_pannalwidth;
				n_jpgy = n_pannalheight;
				n_location = n_D1;
				str_type = "D1";
			} else {
				str_res = str_res + getParameter("732ERES");
				b_cifsize = true;
				n_jpgx = n_pannalwidth / 2;
				n_jpgy = n_pannalheight / 2;
				n_location = n_center;
				str_type = "CIF";
			}
		} else {
			System.out.println("No init the RES, the default is cif");
			str_res = str_res + "1";
			b_cifsize = true;
			n_jpgx = n_pannalwidth / 2;
			n_jpgy = n_pannalheight / 2;
			n_location = n_center;
			str_type = "CIF";
		}

		// The picture is split into a 16 by 12 grid for hot-point clicks. For example, CIF on a
		// 240 by 352 panel is 120 by 176, giving cells 7 wide and 14 high.
		n_rationx = n_jpgx / 16;
		n_rationy = n_jpgy / 12;
		if (getParameter("732EHOTPOINT") != null && getParameter("732EHOTPOINT").length() != 0
				&& Integer.parseInt(getParameter("732EHOTPOINT"), 10) == 0)
			b_hotpoint = false;

		if (getParameter("732Estate") != null && getParameter("732Estate").length() != 0
				&& Integer.parseInt(getParameter("732Estate"), 10) == 1) {
			b_state = true;
			n_state_y = 21;
		}

		// 0 gives High, 1 gives Middle and any other number gives Low; n_changequality follows as
		// 0, 1 or 2.
		if (getParameter("732EQUA") != null && getParameter("732EQUA").length() != 0) {
			if (Integer.parseInt(getParameter("732EQUA"), 10) == 0) {
				str_qua = str_qua + getParameter("732EQUA");
				n_changequality = 0;
				str_quality = "High";
			} else if (Integer.parseInt(getParameter("732EQUA"), 10) == 1) {
				str_qua = str_qua + getParameter("732EQUA");
				n_changequality = 1;
				str_quality = "Middle";
			} else {
				str_qua = str_qua + getParameter("732EQUA");
				n_changequality = 2;
				str_quality = "Low";
			}
		} else {
			str_qua = str_qua + "0";
			n_changequality = 0;
			str_quality = "High";
		}

		// Only channels 1 and 2 are kept; any other number falls back to channel 2, the same as
		// when the parameter is missing.
		if (getParameter("732ECH") != null && getParameter("732ECH").length() != 0) {
			str_ch = str_ch + getParameter("732ECH") + " ";
			n_nextchannel = Integer.parseInt(getParameter("732ECH"), 10);
			switch (Integer.parseInt(getParameter("732ECH"), 10)) {
			case 1:
				str_channel = " Ch : 1 ";
				break;
			case 2:
				str_channel = " Ch : 2 ";
				break;
			default:
				str_ch = "&CH=2 ";
				str_channel = " Ch : 2 ";
				n_nextchannel = 2;
				break;
			}
		} else {
			str_ch = str_ch + "2 ";
			n_nextchannel = 2;
			str_channel = " Ch : 2 ";
		}
		// All sixty buttons are created before any of them starts, then each runs on its own
		// thread.
		for (int i = 0; i < 60; i++)
			Icon_buttom[i] = new Icon();
		for (int i = 0; i < 60; i++)
			new Thread(Icon_buttom[i]).start();

		// Decode and Picture share the one MessengeData that the receive loops fill with JPEG
		// frames.
		F_MessengeData = new MessengeData();
		F_Decode = new Decode(F_MessengeData, this);
		F_Picture = new Picture(F_MessengeData, this);
		F_sendthread = new sendthread(this);

		// HostIp must run first so that the Host line of every request carries the local address.
		HostIp();
		str_LoginMessenge = F_MessengeData.str_LoginMessenge1 + F_MessengeData.str_LoginMessenge2 + str_HostIp + "\r\n"
				+ F_MessengeData.str_LoginMessenge3;
		if (getParameter("732EIP") != null && getParameter("732EIP").length() != 0)
			str_Ip = getParameter("732EIP");
		if (getParameter("732EPort") != null && getParameter("732EPort").length() != 0)
			n_Port = Integer.parseInt(getParameter("732EPort"), 10);
		str_UserName = getParameter("732EUserName");
		str_PassWord = getParameter("732EPassWord");
		// FirstLogin sends this request; the user name and password go into the query text as
		// given.
		str_Login = "Get /Login.cgi?Username=" + str_UserName + "&Password=" + str_PassWord + "&Applet=1" + " "
				+ str_LoginMessenge + "\r\n";
		// Off-screen buffer that paint draws into before copying it to the screen; the extra rows
		// leave room for the status bar.
		Buf_Img = createImage(n_pannalwidth + 2, n_pannalheight + 50);
		Buf_Graph = Buf_Img.getGraphics();
		color1 = new Color(20, 20, 20);
		color2 = new Color(255, 255, 255);
		color3 = new Color(255, 0, 0);

		graphic_icon = getImage(getDocumentBase(), "jpg/alarm.jpg");
		addMouseListener(this);
		// Static fields shared by every Icon, copied after the parameters are known.
		Icon.n_Port = n_Port;
		Icon.str_Ip = str_Ip;
		Icon.str_HostIp = str_HostIp;
	}

	public void RecordFrame() {
		// Shows the target directory and a default file name of the form date-hh-mm-ss.vse; its
		// Start and File Path buttons are handled in actionPerformed.
		f = new Frame("Save as");
		fd = new FileDialog(f);

		strFileName = new Date(System.currentTimeMillis()).toString() + "-" + strsystemtime() + ".vse";

		lbDir = new Label("Directory: " + strFilePath);
		lbFile = new Label("File Name: " + strFileName);

		fd.setDirectory(strFilePath);
		fd.setFile(strFileName);

		Panel p = new Panel(new GridLayout(2, 1));
		p.add(lbDir);
		p.add(lbFile);

		BStart = new Button("Start");
		BPath = new Button("File Path");
		BStart.addActionListener(this);
		BPath.addActionListener(this);

		Panel Pv = new Panel();
		Pv.add(BStart);
		Pv.add(BPath);

		f.add(p, "Center");
		f.add(Pv, "South");

		f.pack();
		f.addWindowListener(new WindowsEventHandler());
		f.setVisible(true);
	}

	public void start() {
		try {
			// probe for file access; fails when the applet is not signed
			File f_AVC = new File("abc");
			fout = new FileOutputStream(f_AVC, true);
			fout.close();
			f_AVC.delete();

			// The master thread runs run(); decode and picture run at priority 8. If the probe
			// above throws, none of these threads start, so there is no login and no video.
			t_master = new Thread(this);
			t_master.start();
			Thread D = new Thread(F_Decode);
			// Priority is from 1~10, 5 is default
			D.setPriority(8);
			D.start();

			t_Picture = new Thread(F_Picture);
			t_Picture.setPriority(8);
			t_Picture.start();
		} catch (FileNotFoundException e) {
			System.out.println(e);
		} catch (SecurityException e) {
			System.out.println("No signed");
		} catch (IOException e) {
			System.out.println(e);
		}
	}

	public void run() {
		System.out.println("login run");
		// A new timestep is made on each entry, because every restart after a failure comes
		// through a new thread running run().
		F_timestep = new timestep(this);
		// FirstLogin pauses 500 ms per attempt, so this retries about twice a second until a login
		// works or destroy() sets the flag.
		while (!b_firstlogin)
			FirstLogin();
		System.out.println("b_secondlogin=" + b_secondlogin);
		// b_secondlogin is only true right after a successful FirstLogin. After destroy() it is
		// false, so a thread restarted by a failure handler ends here.
		if (b_secondlogin) {

			new Thread(F_sendthread).start();
			System.out.println("b_V732E=" + b_V732E);
			if (b_V732E) {
				if (!RequestLogin()) // its failure started a new login thread
					return;
				new Thread(F_timestep).start();
				SecondLogin();
			} else if (b_V787) {
				if (!RequestLoginV787())
					return;
				new Thread(F_timestep).start();
				SecondLogin();
			}

		}
	}

	/**
	 * Fetches device info from a 78x unit over a fresh connection: link type, multi-channel
	 * support, lifetime, user level and the slave list. Returns false after starting a retry
	 * thread.
	 */
	public boolean RequestLoginV787() {
		F_timestep.l_SystemTime = System.currentTimeMillis();
		n_onlinetime = System.currentTimeMillis();
		int j = 0;
		int n_receivedlen = 0;
		// The response header is read as exactly 143 bytes; its Content-Length then sizes the body
		// read.
		final int n_headerlen = 143;
		StringBuffer sb_tmpheader = null;
		byte[] b_headerbuf = new byte[n_headerlen];
		String str_send = "GET /Getdeviceinfo.cgi?Cookie=" + str_Cookie + str_res + str_qua + str_multich + str_LoginMessenge + "\r\n";
		str_channel = " ";
		try {
			InetAddress addr = InetAddress.getByName(str_Ip);
			sock = new Socket(addr, n_Port);
			dataIn = new DataInputStream(sock.getInputStream());
			dataOut = new DataOutputStream(sock.getOutputStream());
			dataOut.write(str_send.getBytes(), 0, str_send.length());
			dataOut.flush();
			do {
				j = dataIn.read(b_headerbuf, n_receivedlen, n_headerlen - n_receivedlen);
				if (j == -1)
					throw new IOException("Can't read the Login data !!");
				n_receivedlen += j;
			} while (n_receivedlen < n_headerlen);
			sb_tmpheader = new StringBuffer();
			for (int i = 0; i < n_headerlen; i++) {
				sb_tmpheader.append((char) (b_headerbuf[i]));
			}

			// The number is taken from just after "Length: " up to the character before
			// "Content-type".
			int n_contentlen = Integer.parseInt(sb_tmpheader.toString().substring(
					sb_tmpheader.toString().indexOf("Length: ") + 8, sb_tmpheader.toString().indexOf("Content-type") - 1),
					10);

			n_receivedlen = 0;
			if (n_contentlen < 0)
				throw new IOException("Invalid content length");
			byte[] b_contentbuf = new byte[n_contentlen];
			do {
				j = dataIn.read(b_contentbuf, n_receivedlen, n_contentlen - n_receivedlen);
				if (j == -1)
					throw new IOException("Can't read the Login data");
				n_receivedlen += j;
			} while (n_receivedlen < n_contentlen);

			for (int i = 0; i < n_contentlen; i++) {
				sb_tmpheader.append((char) (b_contentbuf[i]));
			}

			int m_nindex = 0;
			int m_nindex1 = 0;
			int n_sumcount = 0;
			// LINKDEVICE is two digits. For example, "14" becomes row 0 with 16 slave entries. Any
			// other code keeps the parsed number as n_linkdevice and reads no slave entries.
			m_nindex = sb_tmpheader.toString().indexOf("LINKDEVICE=", m_nindex) + 11;
			m_nindex1 = m_nindex + 2;
			n_linkdevice = Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10);
			if (n_linkdevice == n_16ch) {
				n_linkdevice = 0;
				n_sumcount = 16;
				System.out.println("request787");
			} else if (n_linkdevice == n_8ch) {
				n_linkdevice = 1;
				n_sumcount = 8;
				System.out.println("request785");
			} else if (n_linkdevice == n_4ch) {
				n_linkdevice = 2;
				n_sumcount = 4;
				System.out.println("request783");
			}
			if (sb_tmpheader.toString().indexOf("MULTICH=1", m_nindex1)!=-1){
				System.out.println("MULTICH");
				b_Multich = true;
			}

			// The text between ";LIFETIME=" and ";USERLEVEL=" is kept as a string, since the
			// unlimited value does not fit in an int.
			m_nindex = sb_tmpheader.toString().indexOf(";LIFETIME=", m_nindex) + 10;
			m_nindex1 = sb_tmpheader.toString().indexOf(";USERLEVEL=", m_nindex);
			String str_time = sb_tmpheader.toString().substring(m_nindex, m_nindex1);
			int u_levelindex = 0;
			String str_uselevel = "USERLEVEL";
			u_levelindex = sb_tmpheader.toString().indexOf(str_uselevel, u_levelindex) + (str_uselevel.length() + 1);
			m_nindex = sb_tmpheader.toString().indexOf(";", u_levelindex);
			g_nUserLevel = Integer.parseInt(sb_tmpheader.toString().substring(u_levelindex, m_nindex));
			System.out.println("Userlevel = " + g_nUserLevel);

			// 11 is the length of ";USERLEVEL=", so this points at the level number: 10 marks a
			// low user and 0 a guest.
			m_nindex = m_nindex1 + 11;
			m_nindex1 = sb_tmpheader.toString().indexOf(";", m_nindex);
			if (str_time.equals("4294967295")) {
				b_lifetime = true;
			} else {
				n_time = Integer.parseInt(str_time, 10);
			}
			if (Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10) == 10)
				b_low = true;
			else if (Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10) == 0)
				b_guest = true;
			if (getParameter("732ELIFESHOW") != null && getParameter("732ELIFESHOW").length() != 0
					&& Integer.parseInt(getParameter("732ELIFESHOW"), 10) == 1) { // overwrite the lifetime, for auto logout
				n_time = 1;
				b_lifetime = false;
			} else
				System.out.println("No init the LIFESHOW, the show time is set by user level");

			// Slave entries are read in order, each search starting after the previous entry, so
			// the reply must list SID, STYPE and SPROTOCOL in that order for each slave.
			for (int i = 0; i < n_sumcount; i++) {
				m_nindex = sb_tmpheader.toString().indexOf("SID=", m_nindex) + 4;
				m_nindex1 = sb_tmpheader.toString().indexOf(";STYPE=", m_nindex);
				n_sid[i] = Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10);

				m_nindex = sb_tmpheader.toString().indexOf(";STYPE=", m_nindex) + 7;
				m_nindex1 = sb_tmpheader.toString().indexOf(";SPROTOCOL=", m_nindex);
				n_stype[i] = Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10);
				m_nindex = sb_tmpheader.toString().indexOf(";SPROTOCOL=", m_nindex) + 11;
				m_nindex1 = sb_tmpheader.toString().indexOf(";", m_nindex);
				n_sprotocol[i] = Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10);
			}
			// Every button not listed in this link row's offImg_tbl entry gets its command from
			// serial_dvrmap_tbl.
			for (int i = 0; i < 60; i++) {
				for (j = 0; j < offImg_tbl[n_linkdevice].length; j++) {
					if (i == offImg_tbl[n_linkdevice][j])
						break;
				}
				if (j == offImg_tbl[n_linkdevice].length)
					Icon_buttom[i].initSerialCmd(serial_dvrmap_tbl[i]);
			}
			b_contentbuf = null;
			// stop() closes this request's socket and clears b_secondlogin, which run() has
			// already checked.
			stop();
		} catch (IOException ie) {
			if (!stop) // not closed by destroy(): the new thread logs in anew
				b_firstlogin = false;
			// Marks the stream stopped, closes the shared socket and starts a new thread at run(),
			// which logs in again only if b_firstlogin was cleared above.
			stop = true;
			stop();
			Thread t = new Thread(this);
			t.start();
			ie.printStackTrace();
			return false;
		}
		sb_tmpheader = null;
		return true;
	}

	/**
	 * Fetches stream info for single-link devices (n_linkdevice 3 or the 940 IDs): the stream IDs
	 * and types, then device mode, button mapping, lifetime and user level.
	 */
	public boolean RequestLogin() {
		System.out.println("RequestLogin()");
		Icon.b_V732E = true;
		F_timestep.l_SystemTime = System.currentTimeMillis();
		n_onlinetime = System.currentTimeMillis();
		int j = 0;
		int n_receivedlen = 0;
		final int n_headerlen = 142;
		StringBuffer sb_tmpheader;
		byte[] b_headerbuf = new byte[n_headerlen];
		String str_send = "";
		// b_new is set by FirstLogin for the 940 product IDs, which use the RequestStream form
		// with SessionID.
		if (b_new) {
			System.out.println("New formate");
			str_send = "GET /RequestStream.cgi?SessionID=" + str_Cookie + str_res + str_qua +"&NEWHR=1" + " " + str_LoginMessenge + "\r\n";
		} else
			str_send = "GET /Getdeviceinfo.cgi?Cookie=" + str_Cookie + str_res + str_qua + str_ch + str_LoginMessenge + "\r\n";

		try {
			InetAddress addr = InetAddress.getByName(str_Ip);
			sock = new Socket(addr, n_Port);
			dataIn = new DataInputStream(sock.getInputStream());
			dataOut = new DataOutputStream(sock.getOutputStream());
			dataOut.write(str_send.getBytes(), 0, str_send.length());
			dataOut.flush();
			// Unlike the other login reads, a closed stream only ends this loop, and parsing goes
			// on with whatever arrived.
			do {
				j = dataIn.read(b_headerbuf, n_receivedlen, n_headerlen - n_receivedlen);
				if (j == -1)
					break;
				n_receivedlen += j;
			} while (n_receivedlen < n_headerlen);
			sb_tmpheader = new StringBuffer();
			for (int i = 0; i < n_headerlen; i++) {
				sb_tmpheader.append((char) (b_headerbuf[i]));
			}
			int n_contentlen = Integer.parseInt(sb_tmpheader.toString().substring(
					sb_tmpheader.toString().indexOf("Length: ") + 8, sb_tmpheader.toString().indexOf("Content-type") - 1),
					10);

			n_receivedlen = 0;
			if (n_contentlen < 0)
				throw new IOException("Invalid content length");
			byte[] b_contentbuf = new byte[n_contentlen];

			do {
				j = dataIn.read(b_contentbuf, n_receivedlen, n_contentlen - n_receivedlen);
				System.out.println("RequestLogin(),length=" + j);
				if (j == -1)
					break;
				n_receivedlen += j;
			} while (n_receivedlen < n_contentlen);

			for (int i = 0; i < n_contentlen; i++) {
				sb_tmpheader.append((char) (b_contentbuf[i]));
			}

			int m_nindex = 0;
			int m_nindex1 = 0;
			// The first MID/MTYPE pair always exists. A second pair is read only when the product
			// is neither 777W nor 940.
			m_nindex = sb_tmpheader.toString().indexOf("MID=", m_nindex) + 4;
			m_nindex1 = sb_tmpheader.toString().indexOf(";MTYPE=", m_nindex);
			n_mid[0] = Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10);

			m_nindex = sb_tmpheader.toString().indexOf(";MTYPE=", m_nindex) + 7;
			m_nindex1 = sb_tmpheader.toString().indexOf(";", m_nindex);
			n_mtype[0] = Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10);

			if (!b_V777W && !b_V940) {
				m_nindex = sb_tmpheader.toString().indexOf("MID=", m_nindex) + 4;
				m_nindex1 = sb_tmpheader.toString().indexOf(";MTYPE=", m_nindex);
				n_mid[1] = Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10);

				m_nindex = m_nindex1 + 7;
				m_nindex1 = sb_tmpheader.toString().indexOf(";LIFETIME=", m_nindex);
				n_mtype[1] = Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10);
			}
			// n_nextchannel must be 1 or 2 here, because it selects index 0 or 1 of the two-entry
			// arrays.
			n_Device = n_mtype[n_nextchannel - 1];
			Icon.n_sid = n_mid[n_nextchannel - 1];
			if (b_V777W)
				n_Device = n_9CHDMR;
			// Buttons not blocked for row n_linkdevice get their commands from the map that fits
			// the device type. Type 25 also sets n_master to 1.
			for (int i = 0; i < 60; i++) {
				for (j = 0; j < offImg_tbl[n_linkdevice].length; j++) {
					if (i == offImg_tbl[n_linkdevice][j])
						break;
				}
				if (j == offImg_tbl[n_linkdevice].length) {
					if (n_Device == n_PTZ)
						Icon_buttom[i].initSerialCmd(serial_ptzmap_tbl[i]);
					else if (n_Device == n_PTZPD) {
						Icon_buttom[i].n_ch = n_nextchannel - 1;
						Icon_buttom[i].initSerialCmd(serial_ptzpdmap_tbl[i]);
					} else if (n_Device == 25) {
						Icon_buttom[i].n_ch = n_nextchannel - 1;
						Icon_buttom[i].n_master = 1;
						Icon_buttom[i].initSerialCmd(serial_ptzpdmap_tbl[i]);
					} else
						Icon_buttom[i].initSerialCmd(serial_dmrmap_tbl[i]);
				}
			}

			System.out.println("n_Device=" + n_Device);
			// Sets the label shown in the status bar. Some types then re-point button 14 or 39 to
			// a different command than the map gave.
			if (n_Device == n_CAMERA)
				str_mod = "CAMERA";
			else if (n_Device == n_1CHDVR) {
				str_mod = "1CH DVR";
				Icon_buttom[14].initSerialCmd(DMR_COM_SEARCH);
			} else if (n_Device == n_4CHDVRFULL) {
				str_mod = "4CH DVR(FULL)";
				Icon_buttom[14].initSerialCmd(DMR_COM_SELECT);
				Icon_buttom[39].initSerialCmd(DMR_COM_CUT4);
			} else if (n_Device == n_4CHDVRBASIC) {
				str_mod = "4CH DVR(BASIC)";
				Icon_buttom[14].initSerialCmd(DMR_COM_SELECT);
				Icon_buttom[39].initSerialCmd(DMR_COM_CUT4);
			} else if (n_Device == n_4CHDMR) {
				str_mod = "4CH DMR";
				Icon_buttom[14].initSerialCmd(DMR_COM_SELECT);
				Icon_buttom[39].initSerialCmd(85);
			} else if (n_Device == n_9CHDMR) {
				str_mod = "9CH DMR";
				Icon_buttom[39].initSerialCmd(85);
			} else if (n_Device == n_16CHDMR) {
				str_mod = "16CH DMR";
				Icon_buttom[39].initSerialCmd(85);
			} else if (n_Device == n_16CHDMRW) {
				str_mod = "16CH DMR(W)";
				Icon_buttom[39].initSerialCmd(85);
			} else if (n_Device == n_4CHDQR) {
				str_mod = "4CH DQR";
				Icon_buttom[14].initSerialCmd(DMR_COM_SEARCH);
				Icon_buttom[39].initSerialCmd(DMR_COM_CUT4);
			} else if (n_Device == n_PTZ)
				str_mod = "PTZ";
			else if (n_Device == n_4CHMPEG2DVR) {
				str_mod = "4CH MPEG2 DVR";
				Icon_buttom[14].initSerialCmd(DMR_COM_SELECT);
				Icon_buttom[39].initSerialCmd(DMR_COM_CUT4);
			} else if (n_Device == n_PTZPD || n_Device == 25)
				str_mod = "PTZ";

			// For 777W and 940 this search starts after the single MTYPE entry; for the others it
			// starts after the second.
			m_nindex = sb_tmpheader.toString().indexOf(";LIFETIME=", m_nindex) + 10;
			m_nindex1 = sb_tmpheader.toString().indexOf(";USERLEVEL=", m_nindex);
			String str_time = sb_tmpheader.toString().substring(m_nindex, m_nindex1);

			m_nindex = m_nindex1 + 11;
			m_nindex1 = sb_tmpheader.toString().indexOf(";", m_nindex);
			if (str_time.equals("4294967295")) { // the lifetime is 0xffffffff
				b_lifetime = true;
			} else {
				n_time = Integer.parseInt(str_time, 10);
			}
			if (Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10) == 10)
				b_low = true;
			else if (Integer.parseInt(sb_tmpheader.toString().substring(m_nindex, m_nindex1), 10) == 0)
				b_guest = true;

			if (getParameter("732ELIFESHOW") != null && getParameter("732ELIFESHOW").length() != 0
					&& Integer.parseInt(getParameter("732ELIFESHOW"), 10) == 1) { // overwrite the lifetime, for auto logout
				n_time = 1;
				b_lifetime = false;
			}

			b_contentbuf = null;
			stop();
		} catch (IOException ie) {
			if (!stop) // not closed by destroy(): the new thread logs in anew
				b_firstlogin = false;
			stop = true;
			stop();
			Thread t = new Thread(this);
			t.start();
			ie.printStackTrace();
			return false;
		}
		sb_tmpheader = null;
		return true;
	}

	/**
	 * Sends the login request on its own local connection. On success it stores the session cookie
	 * and the product flags, then sets b_firstlogin and b_secondlogin.
	 */
	public void FirstLogin() {
		System.out.println("First-login");
		F_timestep.l_SystemTime = System.currentTimeMillis();
		// Resets the state a previous failure may have left, so the later stages start clean.
		b_secondlogin = false;
		stop = false;
		int j = 0;
		int n_receivedlen = 0;
		int n_contentlen = 0;
		final int n_headerlen = 143;
		StringBuffer sb_tmpheader;

		byte[] b_headerbuf = new byte[n_headerlen];
		byte[] b_contentbuf;
		try {
			Thread.sleep(500);
			if (b_firstlogin) // destroy() or the lifetime's end came while waiting
				return;
			InetAddress addr = InetAddress.getByName(str_Ip);
			// These locals hide the shared fields of the same names, so stop() never closes this
			// connection; it is closed below only on success.
			Socket sock = new Socket(addr, n_Port);
			InputStream dataIn = new DataInputStream(sock.getInputStream());
			OutputStream dataOut = new DataOutputStream(sock.getOutputStream());
			dataOut.write(str_Login.getBytes(), 0, str_Login.length());
			dataOut.flush();

			do { // Read the header.
				j = dataIn.read(b_headerbuf, n_receivedlen, n_headerlen - n_receivedlen);
				if (j == -1)
					throw new IOException("Can't read the Login data !!");
				n_receivedlen += j;
			} while (n_receivedlen < n_headerlen);
			sb_tmpheader = new StringBuffer();
			for (int i = 0; i < n_headerlen; i++) {
				sb_tmpheader.append((char) (b_headerbuf[i]));
			}
			n_contentlen = Integer.parseInt(sb_tmpheader.toString().substring(
					sb_tmpheader.toString().indexOf("Length: ") + 8, sb_tmpheader.toString().indexOf("Content-type") - 1),
					10);

			System.out.println("First-login, CLength=" + n_contentlen);
			n_receivedlen = 0;
			if (n_contentlen < 0)
				throw new IOException("Invalid content length");
			b_contentbuf = new byte[n_contentlen];

			do {
				j = dataIn.read(b_contentbuf, n_receivedlen, n_contentlen - n_receivedlen);
				if (j == -1)
					throw new IOException("Can't read the Login data");
				n_receivedlen += j;
			} while (n_receivedlen < n_contentlen);
			for (int i = 0; i < n_contentlen; i++) {
				sb_tmpheader.append((char) (b_contentbuf[i]));
			}

			// The cookie is the 30 characters after "Session-ID=", and the product ID is the 4
			// characters after "Product-ID=".
			str_Cookie = sb_tmpheader.toString().substring(
					sb_tmpheader.toString().indexOf("Session-ID=") + 11, sb_tmpheader.toString().indexOf("Session-ID=")
							+ 11 + 30);
			Icon.str_Cookie = str_Cookie;
			String str_ProductID = sb_tmpheader.toString().substring(
					sb_tmpheader.toString().indexOf("Product-ID=") + 11,
					sb_tmpheader.toString().indexOf("Product-ID=") + 11 + 4);
			System.out.println("ProductID=" + str_ProductID);

			if (str_ProductID.equals("732E")) {
				b_V732E = true;
				n_linkdevice = 3;
			} else {
				if (str_ProductID.equals("787E") ||
						str_ProductID.equals("785E") || str_ProductID.equals("783E")) { // 16, 8, 4 CH device
					b_V787 = true;

					// 78x units map every button not blocked for the current n_linkdevice row to
					// serial_dvrmap_tbl; RequestLoginV787 maps them again once the link type is
					// known.
					for (int i = 0; i < 60; i++) {
						for (j = 0; j < offImg_tbl[n_linkdevice].length; j++) {
							if (i == offImg_tbl[n_linkdevice][j])
								break;
						}
						if (j == offImg_tbl[n_linkdevice].length) {
							Icon_buttom[i].initSerialCmd(serial_dvrmap_tbl[i]);
						}
					}

				} else if (str_ProductID.equals("777W")|| str_ProductID.equals("775W")) {
					// 777W and 775W take the 732E path on channel 2 with a single stream entry.
					b_V777W = true;
					str_channel = " ";
					str_ch = "&CH=2 ";
					b_V732E = true;
					n_linkdevice = 3;
				} else if (str_ProductID.equals("940C") || str_ProductID.equals("940W"))
				{
					b_V732E = true;
					b_V940 = true;
					b_new = true;
					n_Device=n_CAMERA;
				}
			}

			// An unknown product ID still counts as logged in, but with both b_V732E and b_V787
			// false, so run() starts the sender and requests no stream.
			b_firstlogin = true;
			b_contentbuf = null;
			b_secondlogin = true;
			if (dataIn != null)
				dataIn.close();
			if (dataOut != null)
				dataOut.close();
			if (sock != null)
				sock.close();
		} catch (IOException ie) {
			// Errors are only printed; b_firstlogin stays false, so run()'s loop tries again.
			System.err.println("Error:" + ie);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

	public void SecondLogin() {
		F_timestep.l_SystemTime = System.currentTimeMillis();
		repaint();
		// Clearing b_firstlogin here means that when streaming fails, the thread started by the
		// failure handler logs in from scratch.
		b_firstlogin = false;
		String str_Video;
		if (b_new)
			str_Video = "GET /Getvideo.cgi?SessionID=" + str_Cookie + " " + str_LoginMessenge + "\r\n";
		else
			str_Video = "GET /Getvideo.cgi?Cookie=" + str_Cookie + " " + str_LoginMessenge + "\r\n";

		b_send_data = str_Video.getBytes();
		makeConnection();
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		n_x = e.getX();
		n_y = e.getY();

		// Hot points work only in PTZ mode. The click must fall inside the picture, whose top-left
		// corner paint last stored in n_x1 and n_y1.
		if (b_hotpoint && n_Device == n_PTZ) {
			if ((n_x - n_x1 > 0) && (n_y - n_y1 > 0) && n_jpgy > n_y - n_y1 && n_jpgx > n_x - n_x1) {
				// Link 3 addresses the stream's own ID; 78x units address the chosen slave
				// channel.
				if (n_linkdevice == 3)
					coordinate(n_x - n_x1, n_y - n_y1);
				else
					coordinateV787(n_x - n_x1, n_y - n_y1);
				// Saves the click point so the next paint can draw a red cross there once.
				b_mouseEntered = true;
				n_x2 = n_x;
				n_y2 = n_y;
				repaint();
			}
		}
	}

	public void ptz() {
		frame_PTZ = new Frame("Select PTZ device");
		frame_PTZ.setLayout(new FlowLayout());
		frame_PTZ.setSize(180, 140);
		frame_PTZ.setBackground(Color.white);
		ch = new Choice();
		ch.add("-Select-");
		ch.add("Ch1");
		ch.add("Ch2");
		ch.add("Ch3");
		ch.add("Ch4");
		// The list grows with the link row: 16 channels for row 0, 8 for row 1 and 4 otherwise.
		if (n_linkdevice == 1 || n_linkdevice == 0) {
			ch.add("Ch5");
			ch.add("Ch6");
			ch.add("Ch7");
			ch.add("Ch8");
		}
		if (n_linkdevice == 0) {
			ch.add("Ch9");
			ch.add("Ch10");
			ch.add("Ch11");
			ch.add("Ch12");
			ch.add("Ch13");
			ch.add("Ch14");
			ch.add("Ch15");
			ch.add("Ch16");
		}
		ch.addItemListener(this);
		frame_PTZ.add(ch);

		JButton button = new JButton("OK");
		button.setActionCommand("ok");
		button.addActionListener(this);
		frame_PTZ.add(button);

		button = new JButton("CANCEL");
		button.setActionCommand("cancel");
		button.addActionListener(this);
		frame_PTZ.add(button);

		button = new JButton("ESC");
		button.setActionCommand("ESC");
		button.addActionListener(this);
		frame_PTZ.add(button);

		// Preselects the last confirmed channel; n_chTemp of -1 selects "-Select-".
		ch.select(n_chTemp + 1);

		frame_PTZ.addWindowListener(new WindowsEventHandler());
		frame_PTZ.setVisible(true);
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void actionfunction(String filepath) {
		strFilePath = filepath;
		strFileName = (new Date(System.currentTimeMillis())).toString() + "-" + strsystemtime() + ".vse";
		// Only a recording that is not already running resets the size count; a running one keeps
		// its count and simply writes its next file to the new name.
		if (!b_writefile) {
			n_TotalSize = 0;
			b_writefile = true;
			System.out.println("filepath=" + strFilePath);
		}
	}

	int nFileSize = 10;

	public void setfilesize(int in) {
		// Values of 10 or less are ignored, so the file size never drops below 10 MiB.
		if (in > 10)
			nFileSize = in;
		System.out.println("nFileSize=" + nFileSize);
	}

	public void setfilepath(String filepath) {
		strFilePath = filepath;
		System.out.println("FilePath=" + strFilePath);
	}

	/**
	 * Same channel list as ptz(), but the first entry "DVR" maps through setmultich to the
	 * whole-unit view instead of "no channel".
	 */
	public void multich() {
		frame_multich = new Frame("Select PTZ device");
		frame_multich.setLayout(new FlowLayout());
		frame_multich.setBackground(Color.white);
		ch = new Choice();
		ch.add("DVR");
		ch.add("Ch1");
		ch.add("Ch2");
		ch.add("Ch3");
		ch.add("Ch4");
		if (n_linkdevice == 1 || n_linkdevice == 0) {
			ch.add("Ch5");
			ch.add("Ch6");
			ch.add("Ch7");
			ch.add("Ch8");
		}
		if (n_linkdevice == 0) {
			ch.add("Ch9");
			ch.add("Ch10");
			ch.add("Ch11");
			ch.add("Ch12");
			ch.add("Ch13");
			ch.add("Ch14");
			ch.add("Ch15");
			ch.add("Ch16");
		}
		ch.addItemListener(this);
		ch.select(n_ch + 1);
		frame_multich.add(ch);
		frame_multich.pack();
		frame_multich.setResizable(false);
		frame_multich.addWindowListener(new WindowsEventHandler());
		frame_multich.setVisible(true);
	}

	/**
	 * Runs button command i. Recording commands work on every device. Other commands depend on the
	 * link type, the device type and the user level, and most of them end by calling release() on
	 * the matching button.
	 */
	public void actionfunction(int i) {
		System.out.println("actionfunction, i=" + i + ", n_linkdevice=" + n_linkdevice);
		int j = 0;

		if (i == STOP_RECORD) {
			if (b_writefile) {
				b_fileend = true;
				System.out.println("b_fileend=" + b_fileend);
			}
		} else if (i == START_RECORD) {
			// With no path yet, the dialog asks for one first; otherwise recording starts at once
			// into the known directory.
			if (strFilePath == null) {
				RecordFrame();
			} else {
				actionfunction(strFilePath);
			}
		} else if (n_linkdevice == 3) {
			if (i == CHANGE_QUALITY && !b_guest && !b_low) {
				changequality();
			} else if (i == CHANGE_SIZE && !b_guest && !b_low) {
				changesize();
			} else if (i == NEXT_CHANNEL) {
				nextchannel();
			} else if (i == LT && n_location != n_D1) {
				n_location = n_LT;
			} else if (i == LD && n_location != n_D1) {
				n_location = n_LD;
			} else if (i == RT && n_location != n_D1) {
				n_location = n_RT;
			} else if (i == RD && n_location != n_D1) {
				n_location = n_RD;
			} else if (i == CENTER && n_location != n_D1) {
				n_location = n_center;
			} else if (!b_guest) {
				for (j = 0; j < offImg_tbl[n_linkdevice].length; j++) {
					if (i == offImg_tbl[n_linkdevice][j])
						break;
				}
				System.out.println("offImg_tbl[n_linkdevice].length=" + offImg_tbl[n_linkdevice].length);
				if (j == offImg_tbl[n_linkdevice].length) {
					System.out.println("n_Device=" + n_Device + ", dmron_tbl[n_Device].length=" + dmron_tbl[n_Device].length);
					for (j = 0; j < dmron_tbl[n_Device].length; j++) {
						if (i == dmron_tbl[n_Device][j]) {
							if (b_low) {
								if (i != 8){
									System.out.println("Icon_buttom[" + i + "].release();");
									Icon_buttom[i].release();
								}
								return;
							}
							System.out.println("Icon_buttom[" + i + "].release();");
							Icon_buttom[i].release();
							return;
						}
					}
				}
			}

		} else if (n_linkdevice == 0 || n_linkdevice == 1 || n_linkdevice == 2) {

			// On 78x units only a root user may fire button 8.
			if ( g_nUserLevel != AVC78x_ULEVEL_ROOT ) {
				if (i == 8) {
					return;
				}
			}
            
			if (n_Device == n_DVR16CH) {
				System.out.println("actionfunction, n_DVR16CH");
				// Button 0 asks the unit to reset PTZ. b_PTZReset makes sendconnection read the
				// new slave list from the reply, and then the channel chooser opens.
				if (i == 0 && !b_guest && !b_low) {
					String str_messenge = F_MessengeData.str_LoginMessenge1 + F_MessengeData.str_LoginMessenge2
							+ str_HostIp + "\r\n" + F_MessengeData.str_LoginMessenge3;
					byte[] b_sendbuf = ("GET /PTZReset.cgi?Cookie=" + str_Cookie + " " + str_messenge + "\r\n").getBytes();
					F_sendthread.b_send = b_sendbuf;
					F_sendthread.release();
					b_PTZReset=true;
					if (b_Multich){
						multich();
					} else{
						ptz();
					}
				} else if (i == CHANGE_QUALITY && !b_guest && !b_low)
					changequality();
				else if (i == CHANGE_SIZE && !b_guest && !b_low)
					changesize();
				else if (i == LT && n_location != n_D1)
					n_location = n_LT;
				else if (i == LD && n_location != n_D1)
					n_location = n_LD;
				else if (i == RT && n_location != n_D1)
					n_location = n_RT;
				else if (i == RD && n_location != n_D1)
					n_location = n_RD;
				else if (i == CENTER && n_location != n_D1)
					n_location = n_center;
				else if (!b_guest && !str_mod.equals("CAMERA")) {
					for (j = 0; j < offImg_tbl[n_linkdevice].length; j++) {
						if (i == offImg_tbl[n_linkdevice][j])
							break;
					}
					if (j == offImg_tbl[n_linkdevice].length) {
						if (b_low && (i == 8))
							return;
						for (j = 0; j < dvroff_tbl[n_linkdevice].length; j++) {
							if (i == dvroff_tbl[n_linkdevice][j])
								break;
						}
						if (j == dvroff_tbl[n_linkdevice].length) {
							Icon_buttom[i].release();
						}
					}
				}
			} else if (n_Device == n_PTZ && !b_guest) {
				System.out.println("actionfunction, n_PTZ");
				if (i == 0) {
					String str_messenge = F_MessengeData.str_LoginMessenge1 + F_MessengeData.str_LoginMessenge2
							+ str_HostIp + "\r\n" + F_MessengeData.str_LoginMessenge3;

					byte[] b_sendbuf = ("GET /PTZReset.cgi?Cookie=" + str_Cookie + " " + str_messenge + "\r\n").getBytes();
					F_sendthread.b_send = b_sendbuf;
					F_sendthread.release();
					b_PTZReset=true;
					if (b_Multich)
						multich();
					else
						ptz();
				} else if (i == CHANGE_QUALITY)
					changequality();
				else if (i == CHANGE_SIZE)
					changesize();
				else if (i == LT && n_location != n_D1)
					n_location = n_LT;
				else if (i == LD && n_location != n_D1)
					n_location = n_LD;
				else if (i == RT && n_location != n_D1)
					n_location = n_RT;
				else if (i == RD && n_location != n_D1)
					n_location = n_RD;
				else if (i == CENTER && n_location != n_D1)
					n_location = n_center;
				else {
					for (j = 0; j < dmron_tbl[n_Device].length; j++) {
						if (i == dmron_tbl[n_Device][j]) {
							Icon_buttom[i].release();
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Builds the RS485 request that points the chosen 78x slave camera at a clicked grid cell and
	 * hands it to the sender thread. It needs n_ch of 0 or more to index n_sid.
	 */
	public void coordinateV787(int m_nx, int m_ny) {
		System.out.println("coordinateV787(int m_nx, int m_ny)");
		// The declared Content-Length of 10 matches the ten command bytes appended after the
		// request text.
		int n_len = 10;
		String str_send = F_MessengeData.str_LoginMessenge1 + "Content-Length: " + n_len + "\r\n"
				+ F_MessengeData.str_LoginMessenge2 + str_HostIp + "\r\n" + F_MessengeData.str_LoginMessenge3;
		byte[] b_send = ("GET /RS485Cmd.cgi?Control=787E" + "&CH=" + n_ch + "&MASTER=" + 0 + "&Cookie=" + str_Cookie + " "
				+ str_send + "\r\n").getBytes();
		byte[] b_sendbuf = new byte[b_send.length + n_len];

		System.arraycopy(b_send, 0, b_sendbuf, 0, b_send.length);
		b_sendbuf[b_send.length] = 0x07;
		b_sendbuf[b_send.length + 1] = (byte) 0xd0;
		b_sendbuf[b_send.length + 2] = (byte) n_sid[n_ch];
		b_sendbuf[b_send.length + 3] = 0x3c;
		b_sendbuf[b_send.length + 4] = 0x52;
		// Packs the grid cell into one byte, row in the high nibble and column in the low. With
		// cells 7 by 14, a click at (50, 60) gives column 7 and row 4, so 0x47.
		int y = m_ny / n_rationy << 4;
		int x = m_nx / n_rationx;
		b_sendbuf[b_send.length + 5] = (byte) (x | y);
		b_sendbuf[b_send.length + 6] = 0x00;
		// Only the low 8 bits of the sum are kept, so adding bytes as signed values gives the same
		// checksum as adding them unsigned.
		int checksum = 0;
		for (int i = 1; i <= 6; i++)
			checksum += b_sendbuf[b_send.length + i];
		b_sendbuf[b_send.length + 7] = (byte) (checksum);
		b_sendbuf[b_send.length + 8] = 0x01;
		b_sendbuf[b_send.length + 9] = 0x32;

		F_sendthread.b_send = b_sendbuf;
		F_sendthread.release();

	}

	/**
	 * Same command frame as coordinateV787, but sent with MASTER=1 and addressed to the current
	 * stream's ID from n_mid.
	 */
	public void coordinate(int m_nx, int m_ny) {
		int n_len = 10;
		String str_send = F_MessengeData.str_LoginMessenge1 + "Content-Length: " + n_len + "\r\n"
				+ F_MessengeData.str_LoginMessenge2 + str_HostIp + "\r\n" + F_MessengeData.str_LoginMessenge3;
		byte[] b_send = ("GET /RS485Cmd.cgi?Control=787E" + "&MASTER=" + 1 + "&Cookie=" + str_Cookie + " " + str_send + "\r\n")
				.getBytes();
		byte[] b_sendbuf = new byte[b_send.length + n_len];

		System.arraycopy(b_send, 0, b_sendbuf, 0, b_send.length);
		b_sendbuf[b_send.length] = 0x07;
		b_sendbuf[b_send.length + 1] = (byte) 0xd0;
		b_sendbuf[b_send.length + 2] = (byte) n_mid[n_nextchannel - 1];
		b_sendbuf[b_send.length + 3] = 0x3c;
		b_sendbuf[b_send.length + 4] = 0x52;
		int y = m_ny / n_rationy << 4;
		int x = m_nx / n_rationx;
		b_sendbuf[b_send.length + 5] = (byte) (x | y);
		b_sendbuf[b_send.length + 6] = 0x00;
		int checksum = 0;
		for (int i = 1; i <= 6; i++)
			checksum += b_sendbuf[b_send.length + i];
		b_sendbuf[b_send.length + 7] = (byte) (checksum);
		b_sendbuf[b_send.length + 8] = 0x01;
		b_sendbuf[b_send.length + 9] = 0x32;

		F_sendthread.b_send = b_sendbuf;
		F_sendthread.release();

	}

	/**
	 * Sends a prepared request on the shared connection fields and reads up to 1024 reply bytes. A
	 * 200 status then applies whichever pending change flag is set.
	 */
	public void sendconnection(byte[] b_send) {
		System.out.println("sendconnection(byte[] b_send)");
		int n_readcount = 0;
		int n_contentlen = 0;
		StringBuffer sb_tmpheader = null;
		byte[] b_headerbuf;
		int n_headerlen = 1024;
		b_headerbuf = new byte[n_headerlen];
		sb_tmpheader = new StringBuffer();
		try {
			InetAddress addr = InetAddress.getByName(str_Ip);
			sock = new Socket(addr, n_Port);
			dataIn = new DataInputStream(sock.getInputStream());
			dataOut = new DataOutputStream(sock.getOutputStream());
			dataOut.write(b_send, 0, b_send.length);
			dataOut.flush();
			// Reading stops at 1024 bytes or at end of stream; bytes never received stay zero in
			// the text.
			do {
				n_readcount = dataIn.read(b_headerbuf, n_contentlen, n_headerlen - n_contentlen);
				if (n_readcount == -1)
					break;
				n_contentlen += n_readcount;
			} while (n_contentlen < n_headerlen);
			for (int i = 0; i < n_headerlen; i++) {
				sb_tmpheader.append((char) (b_headerbuf[i]));
			}
			// Characters 9 to 11 hold the status code of a reply line such as "HTTP/1.1 200".
			if (sb_tmpheader.toString().substring(9, 12).equals("200")){
				// Only the first pending flag, in the order size, quality, channel, PTZ reset, is
				// applied per reply; its change to the display state waits for the device's 200.
				if (b_changesize) {
					if (b_cifsize) {
						str_type = "D1";
						n_jpgx = n_pannalwidth;
						n_jpgy = n_pannalheight;
						n_location = n_D1;
						b_cifsize = false;
					} else {
						str_type = "CIF";
						n_jpgx = n_pannalwidth / 2;
						n_jpgy = n_pannalheight / 2;
						n_location = n_center;
						n_count = 19;
						b_cifsize = true;
					}
					n_rationx = n_jpgx / 16;
					n_rationy = n_jpgy / 12;
					b_changesize = false;
				} else if (b_changequality) {
					// Quality cycles 0, 1, 2 and back to 0, matching the level changequality asked
					// for.
					n_changequality = (n_changequality + 1) % 3;
					if (n_changequality == 0)
						str_quality = "High";
					if (n_changequality == 1)
						str_quality = "Middle";
					if (n_changequality == 2)
						str_quality = "Low";
					b_changequality = false;
				} else if (b_nextchannel) {
					// Switches to the other stream: 1 becomes 2, and 2 becomes (2 + 1) % 2 = 1.
					if (n_nextchannel == 1) {
						n_nextchannel += 1;
						str_channel = " Ch : 2 ";
						n_Device = n_mtype[1];
					} else if (n_nextchannel == 2) {
						n_nextchannel = (n_nextchannel + 1) % 2;
						str_channel = " Ch : 1 ";
						n_Device = n_mtype[0];
					}
					// Remaps the unblocked buttons for the new stream's ID and device type, the
					// same way RequestLogin does.
					for (int i = 0; i < 60; i++) {
						int k1;
						for (k1 = 0; k1 < offImg_tbl[n_linkdevice].length; k1++) {
							if (i == offImg_tbl[n_linkdevice][k1])
								break;
						}

						if (k1 == offImg_tbl[n_linkdevice].length) {
							Icon_buttom[i].n_sid = n_mid[n_nextchannel - 1];
							if (n_Device == n_PTZ)
								Icon_buttom[i].initSerialCmd(serial_ptzmap_tbl[i]);
							else if (n_Device == n_PTZPD){
								Icon_buttom[i].initSerialCmd(serial_ptzpdmap_tbl[i]);
						}else
							Icon_buttom[i].initSerialCmd(serial_dmrmap_tbl[i]);
						}
					}

					if (n_Device == n_CAMERA)
						str_mod = "CAMERA";
					else if (n_Device == n_1CHDVR) {
						str_mod = "1CH DVR";
						Icon_buttom[14].initSerialCmd(DMR_COM_SEARCH);
					} else if (n_Device == n_4CHDVRFULL) {
						str_mod = "4CH DVR(FULL)";
						Icon_buttom[14].initSerialCmd(DMR_COM_SELECT);
						Icon_buttom[39].initSerialCmd(DMR_COM_CUT4);
					} else if (n_Device == n_4CHDVRBASIC) {
						str_mod = "4CH DVR(BASIC)";
						Icon_buttom[14].initSerialCmd(DMR_COM_SELECT);
						Icon_buttom[39].initSerialCmd(DMR_COM_CUT4);
					} else if (n_Device == n_4CHDMR) {
						str_mod = "4CH DMR";
						Icon_buttom[14].initSerialCmd(DMR_COM_SELECT);
						Icon_buttom[39].initSerialCmd(85);
					} else if (n_Device == n_9CHDMR) {
						str_mod = "9CH DMR";
						Icon_buttom[39].initSerialCmd(85);
					} else if (n_Device == n_16CHDMR) {
						str_mod = "16CH DMR";
						Icon_buttom[39].initSerialCmd(85);
					} else if (n_Device == n_4CHDQR) {
						str_mod = "4CH DQR";
						Icon_buttom[14].initSerialCmd(DMR_COM_SEARCH);
						Icon_buttom[39].initSerialCmd(DMR_COM_CUT4);
					} else if (n_Device == n_PTZ)
						str_mod = "PTZ";
					else if (n_Device == n_4CHMPEG2DVR) {
						str_mod = "4CH MPEG2 DVR";
						Icon_buttom[14].initSerialCmd(DMR_COM_SELECT);
						Icon_buttom[39].initSerialCmd(DMR_COM_CUT4);
					} else if (n_Device == n_PTZPD)
						str_mod = "PTZ";
					b_nextchannel = false;
				}else if (b_PTZReset){
					PTZReset(sb_tmpheader.toString());
				}
			}
			sb_tmpheader = null;
			b_headerbuf = null;
			b_send = null;

			stop();
		} catch (IOException ie) {
			System.err.println("Error:" + ie);
		}
	}
	
	/**
	 * Reads the slave list from a PTZ reset reply into n_sid, n_stype and n_sprotocol.
	 */
	public void PTZReset(String result) {
		int m_nindex=0, m_nindex1=0;
		
		m_nindex = result.indexOf("SLAVENUM=", m_nindex)+9;
		m_nindex1 = result.indexOf(";SID=",  m_nindex);
		int n_sumcount = Integer.parseInt(result.substring(m_nindex, m_nindex1), 10);
		// SLAVENUM is capped at 16, the size of the slave arrays.
		if (n_sumcount > n_sid.length)
			n_sumcount = n_sid.length;
		b_PTZReset=false;
		
		for (int i = 0; i < n_sumcount; i++) {
			m_nindex = result.indexOf("SID=", m_nindex) + 4;
			m_nindex1 = result.indexOf(";STYPE=", m_nindex);
			n_sid[i] = Integer.parseInt(result.substring(m_nindex, m_nindex1), 10);

			m_nindex = result.indexOf(";STYPE=", m_nindex) + 7;
			m_nindex1 = result.indexOf(";SPROTOCOL=", m_nindex);
			n_stype[i] = Integer.parseInt(result.substring(m_nindex, m_nindex1), 10);
			
			m_nindex = result.indexOf(";SPROTOCOL=", m_nindex) + 11;
			m_nindex1 = result.indexOf(";", m_nindex);
			n_sprotocol[i] = Integer.parseInt(result.substring(m_nindex, m_nindex1), 10);
		}
	}

	/**
	 * Opens the video connection, sends b_send_data and runs the receive loop for the stream
	 * format this device uses.
	 */
	private void makeConnection() {
		try {
			System.out.println("makeconnection");
			InetAddress addr = InetAddress.getByName(str_Ip);
			sock = new Socket(addr, n_Port);
			dataIn = new DataInputStream(sock.getInputStream());
			dataOut = new DataOutputStream(sock.getOutputStream());
			dataOut.write(b_send_data, 0, b_send_data.length);
			dataOut.flush();

			System.out.println("b_new=" + b_new);
			if (b_new)
				ReceivdDataNew();
			else
				ReceiveData();
		} catch (IOException e) {
			System.err.println("ErrorIOE:" + e);
			stop = true;
			stop();
			Thread t = new Thread(this);
			t.start();
		}
	}

	/**
	 * Receive loop for the newer format. Each frame starts with a fixed 1400-byte packet whose
	 * header gives the total frame size and flags, and the rest of the frame follows as raw bytes.
	 */
	public void ReceivdDataNew() {
		DataInputStream instr = dataIn;
		int k = 0;
		int l = 0;
		int n_headersize = 8;
		int n_imagsize = 0;
		int n_remain = 0;
		int n_length = 0;
		final int n_buflen = 1400;
		byte[] b_headerbuf = new byte[n_buflen];
		long n_key = 0;
		int timeStampAt = 0;
		long n_keyx = System.currentTimeMillis();
		byte[] b_imginfo = null;
		try {
			while (!stop) {
				n_headersize = 8;
				l = 0;

				// Reads exactly one 1400-byte packet; end of stream throws and triggers a restart.
				do {
					n_length = instr.read(b_headerbuf, l, n_buflen - l);
					if (n_length == -1)
						throw new IOException("Can't read the Login data !!");
					l += n_length;
				} while (l < n_buflen);

				// The frame size is little-endian in bytes 2 and 3, counts the header, and must be
				// at least 1400.
				n_imagsize = ((b_headerbuf[3] & 0xff) << 8) + (b_headerbuf[2] & 0xff);
				n_onlineuser = b_headerbuf[4];

				if ((b_headerbuf[6] & Last_packet_of_frame) != 0) {
				}
				if ((b_headerbuf[6] & Motion_Detect_Channel) != 0)
					n_headersize = n_headersize + 2;
				if ((b_headerbuf[6] & Alarm_Occur_Channel) != 0)
					n_headersize = n_headersize + 2;
				if ((b_headerbuf[6] & Video_Loss_Channel) != 0)
					n_headersize = n_headersize + 2;
				if ((b_headerbuf[6] & Sequence_Number) != 0)
					n_headersize = n_headersize + 2;
				if ((b_headerbuf[6] & nTimestamp) != 0)
					n_headersize = n_headersize + 4;
				if ((b_headerbuf[6] & Server_Date_And_Time) != 0)
					n_headersize = n_headersize + 4;
				if ((b_headerbuf[6] & Handler_User_Name) != 0)
					n_headersize = n_headersize + 16;
				if ((b_headerbuf[7] & Video_Quality) != 0)
					n_headersize++;
				if ((b_headerbuf[7] & Video_Width) != 0)
					n_headersize = n_headersize + 2;
				if ((b_headerbuf[7] & Video_Height) != 0)
					n_headersize = n_headersize + 2;
				if ((b_headerbuf[7] & Reserve_bit) != 0)
					n_headersize = n_headersize + 0; // It is a reserve bit
				boolean b_extension = ((b_headerbuf[7] & Extension_header) != 0);
				boolean b_payload = ((b_headerbuf[7] & Payload_header) != 0);
				boolean b_padding = ((b_headerbuf[7] & Padding_data) != 0);

				// The extension adds 4 bytes plus a length byte read from its second byte
				// (n_headersize - 3 once the 4 are added).
				if (b_extension) {
					n_headersize = n_headersize + 4;
					n_headersize = n_headersize + (b_headerbuf[n_headersize - 3] & 0xff);
				}
				// The payload header adds 4 bytes plus one length byte and one 16-bit
				// little-endian length read from inside it.
				if (b_payload) {
					n_headersize = n_headersize + 4 + (b_headerbuf[n_headersize + 1] & 0xff)
							+ (((b_headerbuf[n_headersize + 3] & 0xff) << 8) + (b_headerbuf[n_headersize + 2] & 0xff));
				}
				if (b_padding) {
					if (n_headersize >= n_buflen)
						throw new IOException("Invalid image header");
					n_headersize = n_headersize + 1 + (b_headerbuf[n_headersize] & 0xff);
				}
				if (n_headersize > n_buflen || n_imagsize < n_buflen)
					throw new IOException("Invalid image header");

				// the first packet already carries the start of the image
				b_imginfo = new byte[n_imagsize - n_headersize];
				n_remain = n_imagsize - n_buflen;
				System.arraycopy(b_headerbuf, n_headersize, b_imginfo, 0, n_buflen - n_headersize);
				k = 0;
				do {
					n_length = instr.read(b_imginfo, (n_buflen - n_headersize) + k, n_remain - k);
					if (n_length == -1)
						throw new IOException("Can't read a image data  c");
					k += n_length;
					n_key += n_length;
				} while (k < n_remain);
				
				
				// Only the bytes read after the first packet count toward the file size limit
				// here.
				n_TotalSize = n_TotalSize + n_remain;
				// Rates are refreshed every two seconds. Bytes times 8 over milliseconds gives
				// kbps, so 500000 bytes in 2000 ms is 2000. The fps value is kept 100 times larger
				// for paint's two decimals.
				if (System.currentTimeMillis() - n_keyx > 2000) {
					l_kbps = 8 * n_key / (System.currentTimeMillis() - n_keyx);
					f_fps = 100000 * n_fps / (System.currentTimeMillis() - n_keyx);
					mf_fps = 100000 * mkn_fps / (System.currentTimeMillis() - n_keyx);
					n_key = 0;
					n_fps = 0;
					mkn_fps = 0;
					n_keyx = System.currentTimeMillis();
					F_timestep.l_SystemTime = System.currentTimeMillis();
				}

				// A frame must start with the JPEG start marker FF D8 (signed -1, -40). Otherwise
				// the stream is skipped until the loop below sees a D9 byte.
				if (b_imginfo[0] == -1 && b_imginfo[1] == -40) {
					if (!b_downloadmessenge && !b_Header_No_Signal)
						F_MessengeData.addReciveBuffer(b_imginfo);
				} else if (!b_downloadmessenge) {
					System.out.println("not FF D8");
					boolean b_stop = true;
					while (b_stop) {
						do {
							instr.readFully(b_headerbuf, 0, 1);
						} while (b_headerbuf[0] == -1);
						instr.readFully(b_headerbuf, 0, 1);
						if (b_headerbuf[0] == -39)
							b_stop = false;
					}
				}
				// Once the total passes the size limit, this frame closes the file. Recording then
				// goes on into a new file with a fresh name, because writefile has reset
				// b_fileheader.
				if (b_writefile) {
					if (n_TotalSize > nFileSize * 1024 * 1024) {
						b_fileend = true;
						writefile(b_imginfo, b_headerbuf, timeStampAt);
						b_writefile = true;
						n_TotalSize = 0;
						strFileName = (new Date(System.currentTimeMillis())).toString() + "-" + strsystemtime() + ".vse";
					} else
						writefile(b_imginfo, b_headerbuf, timeStampAt);
				}
				b_imginfo = null;
				b_buttom_show = false;

			}
		} catch (IOException ie) {
			System.err.println("Error ioe:" + ie);
			stop = true;
			stop();
			Thread t = new Thread(this);
			t.start();

		} catch (Exception e) {
			System.err.println("Data Recive Error e:" + e);
		}
	}
	int n_TotalSize=0;
	
	/**
	 * Receive loop for the older format. A 4-byte flag prefix decides which optional fields
	 * follow, then a header of that size is read, then the JPEG frame whose length the header
	 * gives.
	 */
	public void ReceiveData() {
		System.out.println("ReceiveData");
		long n_key = 0;
		DataInputStream instr = dataIn;
		int k = 0;
		int n_headersize = 4, oversize = 0;
		int n_imagsize = 0;
		int n_length = 0;
		// 50 bytes is enough: with every flag set the header is 4+16+2+1+1+4+1+2+2+2+1+4 = 40
		// bytes.
		byte[] b_headerbuf = new byte[50];
		long n_keyx = System.currentTimeMillis();
		byte[] b_imginfo = null;
		int n_index = 0, n_servertimeindex = 0, timeStampAt = 0;

		try {

			while (!stop) {
				n_headersize = 4;
				n_length = 0;
				k = 0;

				// The first 4 bytes are the flag bytes; only bytes 0 and 1 are tested.
				do {
					n_length = instr.read(b_headerbuf, k, n_headersize - k);
					if (n_length == -1)
						throw new IOException("Can't read the Login data !!");
					k += n_length;
				} while (k < n_headersize);

				n_headersize = 0;

				if ((b_headerbuf[0] & HEADER_SIZE_ADD) != 0)
					n_headersize = n_headersize + 4;

				if ((b_headerbuf[0] & HEADER_HANDLER_USER_ADD) != 0) {
					k = 0;
					StringBuffer st = new StringBuffer();
					// Collects up to 16 characters, stopping at the first zero byte by pushing k
					// past the bound.
					while (k < 16) {
						if (b_headerbuf[n_headersize + k] == 0)
							k = 20;
						else
							st.append((char)(b_headerbuf[n_headersize + k]));
						k++;
					}
					str_HandleUser = " HU : " + st.toString();
					st = null;
					n_headersize = n_headersize + 16;
				}
				if ((b_headerbuf[0] & HEADER_ALARM_ADD) != 0)
					n_headersize = n_headersize + 2;
				if ((b_headerbuf[0] & HEADER_RES_ADD) != 0)
					n_headersize = n_headersize + 1;
				if ((b_headerbuf[0] & HEADER_QUA_ADD) != 0)
					n_headersize = n_headersize + 1;
				if ((b_headerbuf[0] & HEADER_TIMESTAMP_ADD) != 0) {
					timeStampAt = n_headersize;
					n_headersize = n_headersize + 4;
				}
				if ((b_headerbuf[0] & HEADER_ONLINE_USER_ADD) != 0) {
					n_index = n_headersize;
					n_headersize = n_headersize + 1;
				}
				if ((b_headerbuf[0] & HEADER_ALARM_TRIGGER_ADD) != 0) {
					System.out.println("Triger_add");
					n_headersize = n_headersize + 2;
					b_alarm = true;
				} else
					b_alarm = false;
				if ((b_headerbuf[1] & HEADER_MOTION_DETECT_ADD) != 0) {
					System.out.println("motion");
					n_headersize = n_headersize + 2;
					b_alarm = true;
				} else if ((b_headerbuf[0] & HEADER_ALARM_TRIGGER_ADD) == 0)
					b_alarm = false;
				if ((b_headerbuf[1] & HEADER_VIDEO_LOSS_ADD) != 0)
					n_headersize = n_headersize + 2;
				if ((b_headerbuf[1] & HEADER_RETR_DOWNLOAD_FILE) != 0) {
					b_downloadmessenge = true;
					repaint();
				} else
					b_downloadmessenge = false;
				if ((b_headerbuf[1] & HEADER_CH_ADD) != 0)
					n_headersize = n_headersize + 1;
				if ((b_headerbuf[1] & HEADER_NO_SIGNAL_ADD) != 0) {
					b_Header_No_Signal = true;
					repaint();
				} else
					b_Header_No_Signal = false;
				if ((b_headerbuf[1] & HEADER_SERVER_TIME_ADD) != 0) {
					oversize = 1;
					n_servertimeindex = n_headersize;
					n_headersize = n_headersize + 4;
				}
				k = 0;
				n_length = 0;
				// The header proper is read over the flag bytes from index 0, so the offsets
				// recorded above (n_index, timeStampAt, n_servertimeindex) refer to it.
				while (k != n_headersize) {

					n_length = instr.read(b_headerbuf, k, n_headersize - k);
					if (n_length == -1)
						throw new IOException("Can't read a image data  b");
					k += n_length;
					n_key += n_length;
				}

				k = 0;
				n_length = 0;
				// Frame length, little-endian in header bytes 0 to 3.
				n_imagsize = ((((((b_headerbuf[3] & 0xff) << 8) + (b_headerbuf[2] & 0xff)) << 8) + (b_headerbuf[1] & 0xff)) << 8)
						+ (b_headerbuf[0] & 0xff);
				n_onlineuser = b_headerbuf[n_index];
				// Server time is bit-packed into 4 bytes: year-2000 in the top 6 bits of byte 3;
				// month in the low 2 bits of byte 3 and the top 2 of byte 2; day in bits 1 to 5 of
				// byte 2; hour in bit 0 of byte 2 and the top 4 of byte 1; minute in the low 4 of
				// byte 1 and the top 2 of byte 0; second in the low 6 of byte 0.
				if (oversize == 1) {
					str_servertime_year = Integer.toString(2000 + ((b_headerbuf[n_servertimeindex + 3] & 0xfc) >> 2));
					str_servertime_month = Integer
							.toString(((b_headerbuf[n_servertimeindex + 3] & 0x3) << 2) + ((b_headerbuf[n_servertimeindex + 2] & 0xC0) >> 6));
					if (str_servertime_month.length() == 1)
						str_servertime_month = "0" + str_servertime_month;
					str_servertime_day = Integer.toString((b_headerbuf[n_servertimeindex + 2] & 0x3e) >> 1);
					if (str_servertime_day.length() == 1)
						str_servertime_day = "0" + str_servertime_day;
					str_servertime_hour = Integer
							.toString(((b_headerbuf[n_servertimeindex + 2] & 0x1) << 4) + ((b_headerbuf[n_servertimeindex + 1] & 0xf0) >> 4));
					if (str_servertime_hour.length() == 1)
						str_servertime_hour = "0" + str_servertime_hour;
					str_servertime_min = Integer
							.toString(((b_headerbuf[n_servertimeindex + 1] & 0xf) << 2) + ((b_headerbuf[n_servertimeindex] & 0xC0) >> 6));
					if (str_servertime_min.length() == 1)
						str_servertime_min = "0" + str_servertime_min;
					str_servertime_sec = Integer.toString(b_headerbuf[n_servertimeindex] & 0x3f);
					if (str_servertime_sec.length() == 1)
						str_servertime_sec = "0" + str_servertime_sec;
				}
				if (n_imagsize < 0)
					throw new IOException("Invalid image size");
				b_imginfo = new byte[n_imagsize];
				k = 0;
				n_length = 0;
				do {
					n_length = instr.read(b_imginfo, k, n_imagsize - k);
					if (n_length == -1)
						throw new IOException("Can't read a image data  c");
					k += n_length;
					n_key += n_length;
				} while (k < n_imagsize);
				n_TotalSize = n_TotalSize + n_imagsize;
				k = 0;
				n_length = 0;

				if (System.currentTimeMillis() - n_keyx > 2000) {
					l_kbps = 8 * n_key / (System.currentTimeMillis() - n_keyx);
					f_fps = 100000 * n_fps / (System.currentTimeMillis() - n_keyx);
					mf_fps = 100000 * mkn_fps / (System.currentTimeMillis() - n_keyx);
					n_key = 0;
					n_fps = 0;
					mkn_fps = 0;
					n_keyx = System.currentTimeMillis();
					F_timestep.l_SystemTime = System.currentTimeMillis();
				}

				// Frames are queued for decoding only when no download or video loss is signalled;
				// a frame without the JPEG start marker triggers the same skip as in
				// ReceivdDataNew.
				if (b_imginfo[0] == -1 && b_imginfo[1] == -40) {
					if ((!b_downloadmessenge) && (!b_Header_No_Signal)) {
						F_MessengeData.addReciveBuffer(b_imginfo);
					}
				} else if (!b_downloadmessenge) {
					System.out.println("not FF D8");
					boolean b_stop = true;
					while (b_stop) {
						do {
							instr.readFully(b_headerbuf, 0, 1);
						} while (b_headerbuf[0] == -1);
						instr.readFully(b_headerbuf, 0, 1);
						if (b_headerbuf[0] == -39)
							b_stop = false;
					}

				}

				if (b_writefile) {
					if (n_TotalSize > nFileSize * 1024 * 1024) {
						b_fileend = true;
						writefile(b_imginfo, b_headerbuf, timeStampAt);
						b_writefile = true;
						n_TotalSize = 0;
						strFileName = (new Date(System.currentTimeMillis())).toString() + "-" + strsystemtime() + ".vse";
					} else
						writefile(b_imginfo, b_headerbuf, timeStampAt);
				}
				b_imginfo = null;
				b_buttom_show = false;

			}

		} catch (IOException ie) {
			System.err.println("Error ioe:" + ie);
			stop = true;
			stop();
			Thread t = new Thread(this);
			t.start();

		} catch (Exception e) {
			System.err.println("Data Recive Error e:" + e);
		}
	}



	boolean b_fileheader = true, b_fileend = false;
	FileOutputStream fout, foutTemp;
	DataOutputStream dataOutfile;
	int n_index = 0;
	File f_RecordData, f_Header3;
	byte[] mbHeader1;
	int n_point = 0;
	String strFilePath;

	/**
	 * Appends one frame to the recording. On the first call after a reset it creates the file and
	 * writes the 80-byte file header. On b_fileend it completes the file header and appends the
	 * frame index kept in a temp file.
	 */
	public void writefile(byte[] b_imageinfo, byte[] b_head, int timeStampAt) {
		int type = 0xf9;
		byte[] mbHeader2 = new byte[32];
		byte[] mbIndex = new byte[8];
		int n_m = 4;

		if (b_fileheader) {
			int i = 0;
			System.out.println("start recorder");

			byte mbHeaderSignature[] = { 0x41, 0x56 };
			int nLen = 80;
			String strDevice = "732E";
			byte[] szDate = systemtime();

			// File header layout: two signature bytes, the length 80 at byte 2, the device ID from
			// byte 4, the 16-byte date from byte 24, the first timestamp at 40, the device IPv4
			// octets at 52, a 1 at 59 and the user name from 60.
			mbHeader1 = new byte[nLen];

			mbHeader1[0] = mbHeaderSignature[0];
			mbHeader1[1] = mbHeaderSignature[1];
			mbHeader1[2] = (byte) nLen;
			n_point = 0;

			System.arraycopy(strDevice.getBytes(), 0, mbHeader1, 4, strDevice.length());
			System.arraycopy(szDate, 0, mbHeader1, 24, szDate.length);

			i = timeStampAt;
			i = ((((((b_head[3 + i] & 0xff) << 8) + (b_head[2 + i] & 0xff)) << 8) + (b_head[1 + i] & 0xff)) << 8)
					+ (b_head[i] & 0xff);

			// The stream timestamp is scaled by 5 and stored little-endian; the closing header
			// uses the same scaling.
			i = 5 * i;
			mbHeader1[40] = (byte) (i % 256);
			mbHeader1[41] = (byte) ((i / 256) % 256);
			mbHeader1[42] = (byte) ((i / 256 / 256) % 256);
			mbHeader1[43] = (byte) ((i / 256 / 256 / 256) % 256);

			// Splits str_Ip at its dots into four decimal octets, so the header expects a dotted
			// IPv4 address.
			i = 0;
			int n = 0;
			for (int i1 = 0; i1 < 4; i1++) {
				n = str_Ip.indexOf(".", i);
				if (n == -1)
					n = str_Ip.length();
				mbHeader1[52 + i1] = (byte) Integer.parseInt(str_Ip.substring(i, n), 10);
				i = n + 1;
			}
			mbHeader1[59] = 0x01;
			System.arraycopy(str_UserName.getBytes(), 0, mbHeader1, 60, str_UserName.length());

			byte[] mbHeader2tmp = { (byte) 0xff, (byte) 0xff };
			try {
				File f = new File(strFilePath);
				if (!f.exists())
					f.mkdirs();
				f_RecordData = new File(f, strFileName);

				f_Header3 = new File("abc.tmp");

				// The recording is opened for appending, while the index temp file is truncated at
				// the start of each new recording.
				fout = new FileOutputStream(f_RecordData, true);
				foutTemp = new FileOutputStream(f_Header3, false);
				dataOutfile = new DataOutputStream(fout);

				dataOutfile.write(mbHeader1, 0, mbHeader1.length);
				n_point += mbHeader1.length;
				dataOutfile.write(mbHeader2tmp, 0, mbHeader2tmp.length);
				n_point += mbHeader2tmp.length;
				f = null;
				mbHeader2tmp = null;
			} catch (IOException ie) {
				System.err.println("Write FileHeader1 Error ioe:" + ie);
				b_writefile = false;
				return;
			}

			b_fileheader = false;
			n_index = 0;
		}

		n_index++;
		// The index entry is the file offset where this frame's record begins; the first frame
		// sits at 80 + 2 = 82.
		mbIndex[0] = (byte) (n_point % 256);
		mbIndex[1] = (byte) ((n_point / 256) % 256);
		mbIndex[2] = (byte) ((n_point / 256 / 256) % 256);
		mbIndex[3] = (byte) ((n_point / 256 / 256 / 256) % 256);

		int i = 0, j = 0;
		// Flag byte 0x9f selects the frame index, 4 header bytes, width, height, scaled timestamp
		// and one trailing byte of 5. With n_m starting at 4, the fields end at 21, and FF FF
		// brings the record header to 23 bytes.
		mbHeader2[i] = (byte) 0x9f;
		if ((mbHeader2[i] & 0x01) != 0) {
			mbHeader2[n_m + j] = (byte) (n_index % 256);
			mbHeader2[n_m + j + 1] = (byte) ((n_index / 256) % 256);
			mbHeader2[n_m + j + 2] = (byte) ((n_index / 256 / 256) % 256);
			mbHeader2[n_m + j + 3] = (byte) ((n_index / 256 / 256 / 256) % 256);
			n_m = n_m + 4;
		}

		if ((mbHeader2[i] & 0x02) != 0) {
			for (int j2 = 0; j2 < 4; j2++)
				mbHeader2[n_m + j + j2] = b_head[j2];
			n_m = n_m + 4;
		}

		if ((mbHeader2[i] & 0x04) != 0) {
			mbHeader2[n_m + j] = (byte) (n_jpgx % 256);
			mbHeader2[n_m + j + 1] = (byte) ((n_jpgx / 256) % 256);
			n_m = n_m + 2;
		}
		if ((mbHeader2[i] & 0x08) != 0) {
			mbHeader2[n_m + j] = (byte) (n_jpgy % 256);
			mbHeader2[n_m + j + 1] = (byte) ((n_jpgy / 256) % 256);
			n_m = n_m + 2;
		}
		if ((mbHeader2[i] & 0x10) != 0) {
			j = 0;
			int n_stamp = timeStampAt;
			n_stamp = ((((((b_head[3 + n_stamp] & 0xff) << 8) + (b_head[2 + n_stamp] & 0xff)) << 8) + (b_head[1 + n_stamp] & 0xff)) << 8)
					+ (b_head[n_stamp] & 0xff);

			n_stamp = 5 * n_stamp;
			mbHeader2[n_m + j] = (byte) (n_stamp % 256);
			mbHeader2[n_m + j + 1] = (byte) ((n_stamp / 256) % 256);
			mbHeader2[n_m + j + 2] = (byte) ((n_stamp / 256 / 256) % 256);
			mbHeader2[n_m + j + 3] = (byte) ((n_stamp / 256 / 256 / 256) % 256);
			n_m = n_m + 4;
		}
		if ((mbHeader2[i] & 0x20) != 0) {
			n_m = n_m + 1;
		}
		if ((mbHeader2[i] & 0x40) != 0) {
			n_m = n_m + 1;
		}
		if ((mbHeader2[i] & 0x80) != 0) {
			mbHeader2[n_m + j] = 0x05;
			n_m = n_m + 1;
		}

		mbHeader2[n_m + j] = (byte) 0xff;
		mbHeader2[n_m + j + 1] = (byte) 0xff;

		try {
			foutTemp.write(mbIndex, 0, mbIndex.length);
			foutTemp.flush();
			dataOutfile.write(mbHeader2, 0, n_m + j + 2);
			n_point = n_point + n_m + j + 2;
			dataOutfile.write(b_imageinfo, 0, b_imageinfo.length);
			n_point += b_imageinfo.length;
			dataOutfile.flush();

		} catch (IOException ie) {
			System.err.println("Write File header2 Error ioe:" + ie);
		}

		// Finishing rewrites the first 52 bytes: the header's first 44 bytes, the final scaled
		// timestamp and the frame count. It then appends the 8-byte index entries and the frame
		// count again.
		if (b_fileend) {
			b_fileheader = true;
			b_writefile = false;
			b_fileend = false;
			System.out.println(n_index);
			try {
				byte[] tmp = new byte[52];
				RandomAccessFile raf = new RandomAccessFile(f_RecordData, "rw");
				System.arraycopy(mbHeader1, 0, tmp, 0, 44);
				i = timeStampAt;
				i = ((((((b_head[3 + i] & 0xff) << 8) + (b_head[2 + i] & 0xff)) << 8) + (b_head[1 + i] & 0xff)) << 8)
						+ (b_head[i] & 0xff);
				i = 5 * i;
				tmp[44] = (byte) (i % 256);
				tmp[45] = (byte) ((i / 256) % 256);
				tmp[46] = (byte) ((i / 256 / 256) % 256);
				tmp[47] = (byte) ((i / 256 / 256 / 256) % 256);

				tmp[48] = (byte) (n_index % 256);
				tmp[49] = (byte) ((n_index / 256) % 256);
				tmp[50] = (byte) ((n_index / 256 / 256) % 256);
				tmp[51] = (byte) ((n_index / 256 / 256 / 256) % 256);

				raf.write(tmp, 0, tmp.length);

				FileInputStream fi = new FileInputStream(f_Header3);
				byte[] tmp2 = new byte[8 * n_index];
				fi.read(tmp2);
				dataOutfile.write(tmp2, 0, tmp2.length);
				dataOutfile.write(tmp, 44 + 4, 4);

				tmp = null;
				tmp2 = null;
				fi.close();

				foutTemp.close();
				f_Header3.delete();
				f_Header3 = null;
				raf.close();
				dataOutfile.close();
				fout.close();
			} catch (IOException ie) {
				System.err.println("Write File end Error ioe:" + ie);
			}
		}
		b_head = null;
		b_imageinfo = null;
	}

	/**
	 * Formats the current time as hh-mm-ss from java.sql.Time's hh:mm:ss text, for file names.
	 */
	public String strsystemtime() {
		Time times = new Time(System.currentTimeMillis());
		return times.toString().substring(0, 2) + "-" + times.toString().substring(3, 5) + "-"
				+ times.toString().substring(6, 8);
	}

	/**
	 * 16-byte date record: year little-endian in bytes 0 and 1, month at 2, day at 6, hour at 8,
	 * minute at 10, second at 12; the other bytes stay zero.
	 */
	public byte[] systemtime() {
		byte[] buffer = new byte[16];
		Time times = new Time(System.currentTimeMillis());
		Date dates = new Date(System.currentTimeMillis());
		int n_year = Integer.parseInt(dates.toString().substring(0, 4), 10);
		int n_month = Integer.parseInt(dates.toString().substring(5, 7), 10);
		int n_day = Integer.parseInt(dates.toString().substring(8, 10), 10);
		int n_hour = Integer.parseInt(times.toString().substring(0, 2), 10);
		int n_min = Integer.parseInt(times.toString().substring(3, 5), 10);
		int n_sec = Integer.parseInt(times.toString().substring(6, 8), 10);
		buffer[0] = (byte) (n_year % 256);
		buffer[1] = (byte) (n_year / 256 % 256);
		buffer[2] = (byte) n_month;
		buffer[6] = (byte) n_day;
		buffer[8] = (byte) n_hour;
		buffer[10] = (byte) n_min;
		buffer[12] = (byte) n_sec;
		return buffer;
	}

	public void paint(Graphics g) {
		Buf_Graph.setColor(color1);
		// Clears the buffer, then draws a white frame (blue on video loss) behind the picture at
		// its current placement.
		Buf_Graph.fillRect(0, 0, n_pannalwidth + 6, n_pannalheight + 50);
		if (b_Header_No_Signal)
			Buf_Graph.setColor(new Color(0, 0, 255));
		else
			Buf_Graph.setColor(color2);

		switch (n_location) {
		case n_LT:
			Buf_Graph.fillRect(0, n_state_y, n_pannalwidth / 2 + 2, n_pannalheight / 2 + 2);
			break;
		case n_LD:
			Buf_Graph.fillRect(0, n_state_y + n_pannalheight / 2, n_pannalwidth / 2 + 2, n_pannalheight / 2 + 2);
			break;
		case n_RT:
			Buf_Graph.fillRect(n_pannalwidth / 2, n_state_y, n_pannalwidth / 2 + 2, n_pannalheight / 2 + 2);
			break;
		case n_RD:
			Buf_Graph.fillRect(n_pannalwidth / 2, n_state_y + n_pannalheight / 2, n_pannalwidth / 2 + 2,
					n_pannalheight / 2 + 2);
			break;
		case n_center:
			Buf_Graph.fillRect(n_pannalwidth / 4, n_state_y + n_pannalheight / 4, n_pannalwidth / 2 + 2,
					n_pannalheight / 2 + 2);
			break;
		case n_D1:
			Buf_Graph.fillRect(0, n_state_y, n_pannalwidth + 2, n_pannalheight + 2);
			break;
		default:
			break;
		}



		// The status bar appears only after the first frame has arrived. A download message wins
		// over video loss, which wins over the normal status line.
		if (!b_buttom_show) {
			if (b_downloadmessenge) {
				Buf_Graph.setColor(color2);
				Buf_Graph.fillRect(0, 0, n_pannalwidth + 4, 20);
				Buf_Graph.setColor(color1);
				Buf_Graph.drawString("Network backup, stop viedo!!", 15, 55);
			} else if (b_Header_No_Signal) {
				Buf_Graph.setColor(color2);
				Buf_Graph.fillRect(0, 0, n_pannalwidth + 4, 20);
				Buf_Graph.setColor(new Color(0, 0, 0));
				Buf_Graph.drawString("Video Loss!!", 5, 15);
			} else if (b_state) {
				Buf_Graph.setColor(color2);
				Buf_Graph.fillRect(0, 0, n_pannalwidth + 4, 20);
				Buf_Graph.setColor(new Color(0, 0, 0));
				Buf_Graph.drawString(
						"FR:" + f_fps / 100 + " fps  " + "DR:" + l_kbps + " kbps " + str_HandleUser + str_channel
								+ " Res : " + str_type + "  Q : " + str_quality + "  Online : " + n_onlineuser + " Mod : "
								+ str_mod, 5, 15);

				if (str_servertime_year != null && !b_V777W) {
					Buf_Graph.drawString(str_servertime_year + ":" + str_servertime_month + ":" + str_servertime_day
							+ "  " + str_servertime_hour + ":" + str_servertime_min + ":" + str_servertime_sec, 560, 15);
				}
				if (b_writefile) {
					Buf_Graph.setColor(color3);
					Buf_Graph.drawString("REC", n_pannalwidth - 25, 15);
					Buf_Graph.setColor(color1);
				}
			}
		}
		if (b_alarm) {
			Buf_Graph.drawImage(graphic_icon, n_pannalwidth - 15, 0, this);
		}
		// Synchronized so that the picture origin n_x1 and n_y1, which mousePressed uses to test
		// clicks, is set with the same placement that is drawn. Because n_LT is 0, each y origin
		// is 1 plus the status offset.
		synchronized (this) {
			if (!b_Header_No_Signal) {
				switch (n_location) {
				case n_LT:
					n_x1 = 1;
					n_y1 = 1 + n_LT + n_state_y;
					F_Picture.Img(Buf_Graph);
					break;
				case n_LD:
					n_x1 = 1;
					n_y1 = 1 + n_LT + n_state_y + (n_pannalheight / 2);
					F_Picture.Img(Buf_Graph);
					break;
				case n_RT:
					n_x1 = 1 + (n_pannalwidth / 2);
					n_y1 = 1 + n_LT + n_state_y;
					F_Picture.Img(Buf_Graph);
					break;
				case n_RD:
					n_x1 = 1 + (n_pannalwidth / 2);
					n_y1 = 1 + n_LT + n_state_y + (n_pannalheight / 2);
					F_Picture.Img(Buf_Graph);
					break;
				case n_center:
					n_x1 = 1 + (n_pannalwidth / 4);
					n_y1 = 1 + n_LT + n_state_y + (n_pannalheight / 4);
					F_Picture.Img(Buf_Graph);
					break;
				case n_D1:
					n_x1 = 1;
					n_y1 = 1 + n_LT + n_state_y;
					F_Picture.Img(Buf_Graph);
					break;
				default:
					break;
				}
			}

			g.drawImage(Buf_Img, 0, 0, this);

			// The cross is drawn straight on screen once and cleared, so the next paint removes
			// it.
			if (b_mouseEntered && str_mod.equals("PTZ")) {
				g.setColor(new Color(255, 0, 0));
				// cross marking the clicked point
				g.drawRect(n_x2 - 10, n_y2 - 3, 20, 6);
				g.drawRect(n_x2 - 3, n_y2 - 10, 6, 20);
				b_mouseEntered = false;
			}
		}

		// Counts paints, so the frame rate shown is the repaint rate.
		n_fps++;
	}

	public void update(Graphics g) {
		// Skips the default clear-then-paint of update, since paint already covers the whole area
		// from its buffer.
		paint(g);
	}

	private void changesize() { // zoom in, and zoom out
		b_changesize = true;
		String str_size = null;
		// Asks for the opposite resolution: RES=0 (D1) when currently CIF, RES=1 otherwise; the
		// local size changes only after a 200 reply in sendconnection.
		if (b_cifsize)
			str_size = "&RES=0 ";
		else
			str_size = "&RES=1 ";
		String str_Video = "GET /Setresolution.cgi?Cookie=" + str_Cookie + str_size + str_LoginMessenge + "\r\n";
		n_count = 19;
		F_sendthread.b_send = str_Video.getBytes();
		F_sendthread.release();
	}

	public void channalselect(int n_ch) {
		String str_send = F_MessengeData.str_LoginMessenge1 + "Content-Length: " + 5 + "\r\n"
				+ F_MessengeData.str_LoginMessenge2 + str_HostIp + "\r\n" + F_MessengeData.str_LoginMessenge3;
		byte[] b_send = ("GET /RS485Cmd.cgi?Control=787E" + "&MASTER=" + 1 + "&Cookie=" + str_Cookie + " " + str_send + "\r\n")
				.getBytes();
		byte[] b_sendbuf = new byte[b_send.length + 4];

		System.arraycopy(b_send, 0, b_sendbuf, 0, b_send.length);
		b_sendbuf[b_send.length] = 0x01;
		// Selects a slave channel with the byte 0x36 plus the 1-based channel, so
		// actionPerformed's channel index 2 sends 0x39.
		b_sendbuf[b_send.length + 1] = (byte) (0x36 + n_ch);
		b_sendbuf[b_send.length + 2] = 0x01;
		b_sendbuf[b_send.length + 3] = 0x32;

		F_sendthread.b_send = b_sendbuf;
		F_sendthread.release();

	}

	public void actionPerformed(ActionEvent e) {
		if ("cancel".equals(e.getActionCommand())) {
			frame_PTZ.setVisible(false);
			frame_PTZ = null;
		}
		if ("ok".equals(e.getActionCommand())) {
			// OK is accepted only for a channel whose STYPE is 1; the buttons then get that
			// slave's ID and the map that matches its protocol.
			if (n_ch != -1 && n_stype[n_ch] == 1) {
				n_chTemp = n_ch;
				channalselect(n_ch + 1);
				n_Device = n_PTZ;
				str_mod = "PTZ";
				frame_PTZ.setVisible(false);
				frame_PTZ = null;
				for (int i = 0; i < 60; i++) {
					Icon_buttom[i].n_ch = n_ch;
					Icon_buttom[i].n_sid = n_sid[n_ch];
					if (n_sprotocol[n_ch] == 1)
						Icon_buttom[i].initSerialCmd(serial_ptzpdmap_tbl[i]);
					else
						Icon_buttom[i].initSerialCmd(serial_ptznormalmap_tbl[i]);
					new Thread(Icon_buttom[i]).start();
				}

			} else if (n_ch == -1 || n_stype[n_ch] == 0) {
				n_ch = n_chTemp;
				frame_PTZ.setVisible(false);
				frame_PTZ = null;
				frame_dialog = new Frame();
				Label label = new Label();
				frame_dialog.addWindowListener(new WindowsEventHandler());
				frame_dialog.setSize(200, 200);
				frame_dialog.add(label, "Center");

				JButton button = new JButton("OK");
				button.setActionCommand("okok");
				button.addActionListener(this);
				frame_dialog.add(button, "South");

				label.setText("PTZ number is not valid !!");

				frame_dialog.setResizable(false);
				frame_dialog.toFront();
				frame_dialog.pack();
				frame_dialog.setLocation(300, 300);
				frame_dialog.setVisible(true);

			}
		}
		if ("okok".equals(e.getActionCommand())) {
			frame_dialog.setVisible(false);
			frame_dialog = null;
		}
		if ("ESC".equals(e.getActionCommand())) {

			// ESC leaves PTZ: it restores the DVR button map, switches to camera mode and fires a
			// link-specific button (54, 41 or 39) through actionfunction.
			n_ch = n_chTemp = -1;
			frame_PTZ.setVisible(false);
			frame_PTZ = null;
			int j;
			for (int i = 0; i < 60; i++) {
				for (j = 0; j < offImg_tbl[n_linkdevice].length; j++) {
					if (i == offImg_tbl[n_linkdevice][j])
						break;
				}
				if (j == offImg_tbl[n_linkdevice].length)
					Icon_buttom[i].initSerialCmd(serial_dvrmap_tbl[i]);
			}
			n_Device = n_CAMERA;
			if (n_linkdevice == 0)
				actionfunction(54);
			else if (n_linkdevice == 1)
				actionfunction(41);
			else if (n_linkdevice == 2)
				actionfunction(39);
			str_mod = "DVR";
		}
		if ("File Path".equals(e.getActionCommand())) {
			// show() is modal, so the directory and file name are read only after the user closes
			// the dialog; a cancelled dialog leaves a fresh default name.
			fd.setMode(FileDialog.SAVE);
			fd.setFile(strFileName);
			fd.show();
			strFilePath = fd.getDirectory();
			lbDir.setText("Directory: " + fd.getDirectory());
			if (fd.getFile() != null) {
				strFileName = fd.getFile();
				lbFile.setText("File Name: " + strFileName);
			} else {
				strFileName = (new Date(System.currentTimeMillis())).toString() + "-" + strsystemtime() + ".vse";
				lbFile.setText("File Name: " + strFileName);
			}

			f.pack();
		}
		if ("Start".equals(e.getActionCommand())) {
			// Start does nothing while a recording runs or when no directory has been chosen.
			if (!b_writefile && strFilePath != null) {
				b_writefile = true;
				n_TotalSize = 0;
				System.out.println("filepath=" + strFilePath);
				f.setVisible(false);
				f = null;
			}

		}
	}

	public void nextchannel() {

		// Only asks for the other channel; the channel state switches in sendconnection after a
		// 200 reply.
		b_nextchannel = true;
		String str_nextch = "&CH=1 ";
		if (n_nextchannel == 1)
			str_nextch = "&CH=2 ";
		else if (n_nextchannel == 2)
			str_nextch = "&CH=1 ";
		String str_Video = "GET /SetChannel.cgi?Cookie=" + str_Cookie + str_nextch + str_LoginMessenge + "\r\n";
		F_sendthread.b_send = str_Video.getBytes();
		F_sendthread.release();
	}

	private void changequality() {
		b_changequality = true; // 0:VQ_HIGH_QUALITY 1:VQ_MIDDLE_QUALITY 2:VQ_LOW_QUALITY
		int n_quality = (n_changequality + 1) % 3;
		// This local str_quality is the request text and hides the field of the same name used for
		// display.
		String str_quality = "GET /Setquality.cgi?Cookie=" + str_Cookie + "&QUA=" + n_quality + " " + str_LoginMessenge + "\r\n";
		F_sendthread.b_send = str_quality.getBytes();
		F_sendthread.release();
	}

	public void HostIp() {

		try {
			InetAddress addr = InetAddress.getLocalHost();
			byte[] rawAddr = addr.getAddress();
			int k = 0;
			for (int i = 0; i < rawAddr.length; i++) {
				// Turns each signed address byte into 0 to 255 before joining the parts with dots;
				// for example, byte -64 becomes 192.
				if (rawAddr[i] < 0)
					k = rawAddr[i] + 256;
				else
					k = rawAddr[i];
				if (i == 0)
					str_HostIp = str_HostIp + (Integer.toString(k));
				else
					str_HostIp = str_HostIp + "." + Integer.toString(k);
			}
			addr = null;
			rawAddr = null;
		} catch (UnknownHostException e) {
			System.err.println("HOST IP Error e:" + e);
		}
	}

	public void setmultich(int index) {
		
		String str_messenge = F_MessengeData.str_LoginMessenge1 + F_MessengeData.str_LoginMessenge2 + str_HostIp + "\r\n"
				+ F_MessengeData.str_LoginMessenge3;
		byte[] b_sendbuf = ("GET /SetChannel.cgi?Cookie=" + str_Cookie + "&CH="+Integer.toString(index)+ " " + str_messenge + "\r\n").getBytes();
		F_sendthread.b_send = b_sendbuf;
		F_sendthread.release();
		// Index 0 is the whole-unit DVR view, with n_ch set to -1 and the DVR button map. Index k
		// selects slave k-1, in PTZ mode if its STYPE is 1 and in camera mode otherwise.
		str_channel = "  Ch : "+index+" ";
		if (index==0){
			n_ch = index-1;
			n_Device = n_CAMERA;
			str_channel = " ";
			int j;
			for (int i = 0; i < 60; i++) {
				for (j = 0; j < offImg_tbl[n_linkdevice].length; j++) {
					if (i == offImg_tbl[n_linkdevice][j])
						break;
				}
				if (j == offImg_tbl[n_linkdevice].length)
					Icon_buttom[i].initSerialCmd(serial_dvrmap_tbl[i]);
			}
			str_mod = "DVR";
		}else if (n_stype[index-1]==1){
			n_ch = index-1;
			n_Device = n_PTZ;
			str_mod = "PTZ";
			for (int i = 0; i < 60; i++) {
				Icon_buttom[i].n_ch = index-1;
				Icon_buttom[i].n_sid = n_sid[index-1];
				if (n_sprotocol[index-1] == 1)
					Icon_buttom[i].initSerialCmd(serial_ptzpdmap_tbl[i]);
				else
					Icon_buttom[i].initSerialCmd(serial_ptznormalmap_tbl[i]);
				new Thread(Icon_buttom[i]).start();
			}
		}else{
			n_ch = index-1;
			n_Device = n_CAMERA;
			str_mod = "CAMERA";
		}
		System.out.println(str_mod);
		
	}
	
	public void itemStateChanged(ItemEvent e) {
		// With MULTICH a selection takes effect at once. Otherwise it only sets n_ch, which the OK
		// button confirms.
		if(b_Multich){
			setmultich(((Choice)e.getSource()).getSelectedIndex());
		} else {
			Choice source = (Choice) e.getSource();
			if (source.getSelectedIndex() == 0)
				n_ch = -1;
			if (source.getSelectedIndex() == 1)
				n_ch = 0;
			if (source.getSelectedIndex() == 2)
				n_ch = 1;
			if (source.getSelectedIndex() == 3)
				n_ch = 2;
			if (source.getSelectedIndex() == 4)
				n_ch = 3;
			// Positions past the channel count of the current link row leave n_ch unchanged.
			if (n_linkdevice == 0 || n_linkdevice == 1) {
				if (source.getSelectedIndex() == 5)
					n_ch = 4;
				if (source.getSelectedIndex() == 6)
					n_ch = 5;
				if (source.getSelectedIndex() == 7)
					n_ch = 6;
				if (source.getSelectedIndex() == 8)
					n_ch = 7;
			}
			if (n_linkdevice == 0) {
				if (source.getSelectedIndex() == 9)
					n_ch = 8;
				if (source.getSelectedIndex() == 10)
					n_ch = 9;
				if (source.getSelectedIndex() == 11)
					n_ch = 10;
				if (source.getSelectedIndex() == 12)
					n_ch = 11;
				if (source.getSelectedIndex() == 13)
					n_ch = 12;
				if (source.getSelectedIndex() == 14)
					n_ch = 13;
				if (source.getSelectedIndex() == 15)
					n_ch = 14;
				if (source.getSelectedIndex() == 16)
					n_ch = 15;
			}
		}
	}

	/**
	 * Closes the shared connection and clears b_secondlogin. It is called by the browser and after
	 * every request; the stop field is not changed here.
	 */
	public void stop() {
		b_loading = false;
		try {
			b_secondlogin = false;
			if (dataIn != null)
				dataIn.close();
			if (dataOut != null)
				dataOut.close();
			if (sock != null)
				sock.close();
		} catch (IOException e) {
			System.err.println("Error e:" + e);
		}
	}

	public void destroy() {
		int i = 0;
		for (i = 0; i < 60; i++)
			Icon_buttom[i].b_stop = false;

		try {

			F_Decode.destroy();
			F_Picture.destroy();
			// Setting b_firstlogin and stop makes every thread that a failure handler starts next
			// skip the login loop and end in run(), instead of reconnecting.
			b_firstlogin = true;
			stop = true;
			if (dataIn != null) {
				dataIn.close();
				dataIn = null;
			}
			if (dataOut != null) {
				dataOut.close();
				dataOut = null;
			}
			if (sock != null) {
				sock.close();
				sock = null;
			}
			F_Decode = null;
			F_Picture = null;
			System.gc();
		} catch (IOException e) {
			System.err.println("Error e:" + e);
		}
	}
}
