/*
 * Runs on its own thread, repeatedly taking a byte array from MessengeData's receive buffer,
 * decoding it into an Image through ImageIcon and adding that image to the decode buffer. It
 * continues until destroy sets the volatile stop flag, which the loop checks only between images.
 */
import java.awt.Image;

import javax.swing.ImageIcon;

//图像数据的解码
public class Decode implements Runnable {
  private MessengeData F_MessengeData;
  public application F_application;
  public volatile boolean stop=false;


  public Decode(MessengeData pMessengeData, application papplication) {
    this.F_MessengeData = pMessengeData;
    this.F_application=papplication;
  }
  public void run() {
    while(!stop){
        byte[] data = F_MessengeData.delReciveBuffer();
        //图像解码
      Image image = new ImageIcon(data).getImage();
      F_MessengeData.addDecodeBuffer(image);
      data=null;
      image=null;
    }
  }

  public void destroy()
  {
    this.stop=true;
  }

}
