/*
 * Runs a camera barcode scanner and hands the first decoded text back to the calling activity as
 * the "ResultScanData" extra with RESULT_OK. init reads the requested "ScanType" extra, limits the
 * decoder to the matching formats, starts continuous decoding and asks for camera permission.
 * onResume, onPause and the permission callback start and stop the camera preview. The class also
 * implements the service-completion callback: it sets the shared new-message flag from a server
 * reply and restyles a message button to match.
 */
package internalapp.cmuh.org.tw.QRCode;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.util.SystemInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QRCodeActivity extends AppCompatActivity implements OnServiceAgentCompleted {
    String TAG = "QRCodeActivity";
    private Button btnClose;
    private DecoratedBarcodeView zxingBarcode;
     /**
      * Chosen format set: 1 means common one-dimensional barcodes and 2 means QR codes only. Any
      * other value keeps the scanner's default decoders.
      */
     private int intScanType=0;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        init();
    }
    public void init() {
        zxingBarcode = findViewById(R.id.zxingBarcode);
        btnClose = findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Requires extras on the starting Intent. A missing "ScanType" key reads as 0, which
        // leaves the default decoders in place.
        Bundle extras = getIntent().getExtras();
        intScanType = extras.getInt("ScanType");
         // Must run after intScanType is read, because initQRCode picks the formats from it.
         initQRCode();

        // When the permission is already granted, no dialog appears and onResume alone starts the
        // camera.
        requestPermission();


    }
    @Override
    public void onResume() {
        super.onResume();
        // Camera preview and decoding run only between resume and pause, so they follow the
        // activity's visible lifecycle.
        zxingBarcode.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        zxingBarcode.pause();
    }

    private void initQRCode() {//初始化QRcode
        zxingBarcode.setStatusText("");
        final List<BarcodeFormat> listOfBarcodeFormat = new ArrayList<BarcodeFormat>();

        if (intScanType ==1) {
            List<BarcodeFormat> formats= Arrays.asList(
                    BarcodeFormat.CODE_39,BarcodeFormat.CODE_93,BarcodeFormat.CODE_128,
                    BarcodeFormat.EAN_8,BarcodeFormat.EAN_13,
                    BarcodeFormat.UPC_A,BarcodeFormat.UPC_E);
            zxingBarcode.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));

        } else if (intScanType ==2) {
            //QR CODE
            List<BarcodeFormat> formats= Arrays.asList(
                    BarcodeFormat.QR_CODE);
            zxingBarcode.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        }


        // decodeContinuous keeps decoding frames until the callback stops it; here the first hit
        // ends the activity.
        zxingBarcode.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // Pausing first stops later frames from firing the callback again while the
                // activity is finishing.
                zxingBarcode.pause();

                Log.d(TAG, "contents: " + result.getText());
                Intent resultIntent = new Intent();
                resultIntent.putExtra("ResultScanData", result.getText());
                setResult(RESULT_OK, resultIntent);
                finish();
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
    }

    private void requestPermission() {
        if (ContextCompat.checkSelfPermission(QRCodeActivity.this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(QRCodeActivity.this,
                    new String[]{android.Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 with an empty result array means the permission dialog was interrupted,
        // so the permission is asked for again. In every other case the preview is restarted.
        if (requestCode == 0 && grantResults.length < 1) {
            requestPermission();
        } else {
            zxingBarcode.resume();
        }
    }
    /**
     * Packs the six arguments into a map under fixed keys. For example, strTokenType is stored
     * under "tokentype" and WSUserId under "WSuserid".
     */
    private Map<String,String> addServiceCheckMessageParam(String strMember_ID,String strSelectHospNo,String strTokenID,String strTokenType,String  WSUserId,String WSPassword ) {
        Map<String,String> mapToken = new HashMap<>();

        mapToken.put("tokentype", strTokenType);
        mapToken.put("WSPassword",WSPassword);
        mapToken.put("WSuserid",WSUserId);
        mapToken.put("hospno",strSelectHospNo);
        mapToken.put("member_id",strMember_ID);
        mapToken.put("tokenid",strTokenID);
        return  mapToken;

    }
    @Override
    public void OnServiceComplete(String strHttpResult) {
        // Only the exact reply "1" sets the shared flag and any other text clears it. A null reply
        // leaves the previous value untouched.
        if (strHttpResult!=null) {
            if (strHttpResult.contentEquals("1")) {
                SystemInfo.isNewMessage =true;
            } else {
                SystemInfo.isNewMessage =false;

            }

        }

        Button btnLeftMessage=(Button)findViewById(R.id.DetialphoneCallBtn);

        // The button image follows the flag as it now stands, so a null reply still redraws the
        // button from the earlier state.
        if (SystemInfo.isNewMessage) {
            btnLeftMessage.setBackgroundResource(R.drawable.mynewmessage_btn_clickevent);
        } else {
            btnLeftMessage.setBackgroundResource(R.drawable.mymessage_btn_clickevent);
        }

    }

    @Override
    public void OnModifyUserInfoFinish(String strErrorMessage) throws UnsupportedEncodingException {

    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here sets no result, so the caller receives RESULT_CANCELED, just as it does
        // when the close button is used.
        if(keyCode == KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private View.OnClickListener backBtnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener backhomeBtnClickEvent = new View.OnClickListener() {
        public void onClick(View v) {
             finish();
        }
    };
}
