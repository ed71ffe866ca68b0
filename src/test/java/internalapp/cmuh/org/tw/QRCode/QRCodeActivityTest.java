/*
 * Robolectric tests for the scanner activity. The ScanType extra in the launching intent chooses
 * which barcode formats the embedded decoder accepts. A decoded result finishes the activity with
 * RESULT_OK and the text under ResultScanData, while the close button finishes it with no result.
 * Format support is probed by rendering a QR code and a Code 128 code with ZXing writers and
 * feeding both to a decoder from the view's own factory.
 */
package internalapp.cmuh.org.tw.QRCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.Decoder;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    private static QRCodeActivity start(int scanType) {
        Intent intent = new Intent().putExtra("ScanType", scanType);
        return Robolectric.buildActivity(QRCodeActivity.class, intent).setup().get();
    }

    private static RGBLuminanceSource image(BitMatrix m) {
        // Converts the bit matrix to ARGB pixels row by row at index y * width + x, with set bits
        // black and unset bits white.
        int[] pixels = new int[m.getWidth() * m.getHeight()];
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                pixels[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
        return new RGBLuminanceSource(m.getWidth(), m.getHeight(), pixels);
    }

    /** Which of a QR code and a Code 128 bar code the screen's decoder reads. */
    private static String reads(QRCodeActivity a) throws Exception {
        BarcodeView view = ((DecoratedBarcodeView) a.findViewById(R.id.zxingBarcode)).getBarcodeView();
        String read = "";
        BitMatrix[] codes = {new QRCodeWriter().encode("QR", BarcodeFormat.QR_CODE, 200, 200),
                new Code128Writer().encode("C128", BarcodeFormat.CODE_128, 300, 80)};
        for (BitMatrix code : codes) {
            // A fresh decoder is made for each image from the factory the activity configured, so
            // it accepts exactly the formats ScanType chose.
            Decoder decoder = view.getDecoderFactory().createDecoder(new HashMap<>());
            Result r = decoder.decode(image(code));
            // A null result means the format was not accepted. Texts are joined in the order of
            // the codes array, so a decoder that reads both yields the QR text first.
            if (r != null) read += r.getText() + " ";
        }
        return read.trim();
    }

    @Test
    public void scanTypesPickTheFormatsAndTheScanGoesBackAsResultScanData() throws Exception {
        // Type 0 reads both formats, type 1 only Code 128 and type 2 only QR.
        assertEquals("QR C128", reads(start(0)));
        assertEquals("C128", reads(start(1)));
        assertEquals("QR", reads(start(2)));

        // the host's camera decodes a frame: the decoder thread hands the view's handler the result
        QRCodeActivity a = start(0);
        BarcodeView view = ((DecoratedBarcodeView) a.findViewById(R.id.zxingBarcode)).getBarcodeView();
        // resultHandler is private in BarcodeView, so reflection is used to post a
        // decode-succeeded message just as the decoder thread would.
        Field f = BarcodeView.class.getDeclaredField("resultHandler");
        f.setAccessible(true);
        Result scanned = new Result("https://hospital.example/room/12", null, null, BarcodeFormat.QR_CODE);
        ((Handler) f.get(view)).obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(scanned, null)).sendToTarget();
        // The message is handled on the main looper, and idling drains it before the result is
        // checked.
        TestSupport.idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("https://hospital.example/room/12", shadowOf(a).getResultIntent().getStringExtra("ResultScanData"));
    }

    @Test
    public void closeLeavesWithoutAResult() {
        QRCodeActivity a = start(2);
        a.findViewById(R.id.btnClose).performClick();
        assertTrue(a.isFinishing());
        // Closing leaves the default cancelled code and no result intent, which
        // NewMultiOptionActivity treats as nothing scanned.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }
}
