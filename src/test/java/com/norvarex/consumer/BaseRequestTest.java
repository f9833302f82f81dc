/*
 * Checks the request signing of BaseRequest and the reply parsing of BaseJsonParseable directly,
 * with no backend running. sent() flattens the name/value pairs from a request's get() into a map,
 * and the tests read from it the sign, the parameter count, the GET URL, and the multipart body of
 * a POST carrying a file.
 */
package com.norvarex.consumer;

import static org.junit.Assert.*;

import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.converying.BaseRequest;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/** The rules every request and reply rests on: the signing and the parsing. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    private static Map<String, String> sent(BaseRequest request) {
        Map<String, String> map = new HashMap<>();
        for (NameValuePair pair : request.get()) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }

    @Test
    public void signCoversEveryValueSortedByKeyAndFollowsChanges() {
        BaseRequest request = new BaseRequest(true, null);
        request.put("uuid", "u1");
        request.put("code", "c9");
        request.put("apptype", "3");
        Map<String, String> first = sent(request);
        // The sign is the MD5 of the values joined in key order: apptype "3", code "c9", uuid "u1"
        // give "3c9u1".
        assertEquals(MD5.Encode("3c9u1"), first.get("sign"));

        // A retry takes a fresh uuid, so its sign must change with it.
        request.put("uuid", "u2");
        // get() builds the sign again, so after uuid becomes "u2" it is the MD5 of "3c9u2".
        assertEquals(MD5.Encode("3c9u2"), sent(request).get("sign"));
    }

    @Test
    public void unsignedRequestCarriesOnlyItsOwnParameters() {
        BaseRequest request = new BaseRequest(false, null);
        request.put("dn", "x");
        // An unsigned request adds no sign or other parameter, so only dn is sent, and getUrl
        // appends it as the query.
        assertEquals(1, sent(request).size());
        assertEquals("http://h/d?dn=x", request.getUrl("http://h/d"));
    }

    @Test
    public void fileGoesAsMultipartAndAMissingFileIsRefused() throws Exception {
        BaseRequest request = new BaseRequest(true, null);
        try {
            // A file that does not exist is refused when added, with FileNotFoundException.
            request.add("file", new File("/no/such.log"));
            fail();
        } catch (FileNotFoundException expected) {
        }
        File log = File.createTempFile("app", ".log");
        request.add("file", log);
        // With a file added, the POST body is multipart/form-data.
        HttpPost post = (HttpPost) request.postRequest("http://h/up", request.get());
        assertTrue(post.getEntity().getContentType().getValue().startsWith("multipart/form-data"));
    }

    @Test
    public void replyStatusIsTrueOnlyForTrueAndRawTextIsKept() {
        BaseJsonParseable ok = new BaseJsonParseable();
        // A msg of the text "null" is read as the empty string.
        ok.parse("{\"status\":\"true\",\"msg\":\"null\",\"data\":{\"series\":\"3\"}}");
        assertTrue(ok.isStatus);
        assertEquals("", ok.msg);

        BaseJsonParseable refused = new BaseJsonParseable();
        refused.parse("{\"status\":\"false\",\"msg\":\"签名错误\"}");
        assertFalse(refused.isStatus);
        assertEquals("签名错误", refused.msg);

        // The HTTPDNS answer is not JSON: it stays in info for StartActivity to decrypt.
        BaseJsonParseable dns = new BaseJsonParseable();
        // A reply that is not JSON leaves isStatus false and keeps the raw text in info.
        dns.parse("425052DA870730F3");
        assertFalse(dns.isStatus);
        assertEquals("425052DA870730F3", dns.info);
    }
}
