package internalapp.cmuh.org.tw.cert.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA 簽章 (SHA256withRSA)。私鑰為 PKCS#8、公鑰為 X.509 的 Base64。
 */
public class RSASignature {

    private static final String ALGORITHM = "SHA256withRSA";

    /**
     * 以私鑰簽章
     *
     * @param content    欲簽章的內容
     * @param privateKey 私鑰
     * @param charset    內容編碼
     * @return Base64 簽章
     */
    public static String sign(String content, String privateKey, String charset) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(key);
        signature.update(content.getBytes(charset));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /**
     * 以公鑰驗證簽章
     *
     * @param content   簽章的內容 (UTF-8)
     * @param signature Base64 簽章
     * @param publicKey 公鑰
     * @return 是否相符，無法驗證時為 false
     */
    public static boolean doCheck(String content, String signature, String publicKey) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance(ALGORITHM);
            verifier.initVerify(key);
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
