/*
 * Checks under Robolectric that the share payload objects of two messaging SDKs survive being
 * written to a Bundle and read back, and that their checkArgs methods refuse empty, oversized or
 * wrongly addressed content. The SG objects go through an SGMediaMessage in roundTrip. The DX
 * requests and responses write themselves with toBundle and are rebuilt through their Bundle
 * constructors. Each test builds its own objects, so the tests share no state.
 */
package com.dorlarex.sdk.openapi;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import java.util.Arrays;

import org.dordario.im.sdk.modelmsg.ISGMediaObject;
import org.dordario.im.sdk.modelmsg.SGGameObject;
import org.dordario.im.sdk.modelmsg.SGImageObject;
import org.dordario.im.sdk.modelmsg.SGLinkObject;
import org.dordario.im.sdk.modelmsg.SGMediaMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharePayloadTest {

    /**
     * Serializes the object inside one message, then deserializes into a second, fresh message, so
     * the returned object is whatever deserialize rebuilt. It asserts that object still passes
     * checkArgs before handing it back for field comparison.
     */
    private static ISGMediaObject roundTrip(ISGMediaObject object) {
        SGMediaMessage message = new SGMediaMessage();
        message.mediaObject = object;
        Bundle bundle = new Bundle();
        message.serialize(bundle);
        message = new SGMediaMessage();
        message.deserialize(bundle);
        assertTrue(message.mediaObject.checkArgs());
        return message.mediaObject;
    }

    @Test
    public void sgObjectsRoundTripThroughBundle() {
        SGImageObject image = new SGImageObject();
        image.imageUrl = "https://i.cn/a";
        image.imageData = new byte[] { 1 };
        SGLinkObject link = new SGLinkObject();
        link.shareUrl = "http://g.cn/r";
        link.imageUrl = "http://i.cn/b";
        SGGameObject game = new SGGameObject(new byte[] { 3 });
        game.roomId = "42";
        game.roomToken = "k";
        game.imageUrl = "http://i.cn/c";
        game.iOSDownloadUrl = "https://d.cn/i";
        game.androidDownloadUrl = "https://d.cn/a";
        // The casts also check that deserialize rebuilds each payload as its own concrete type,
        // not just as an ISGMediaObject.
        SGImageObject i = (SGImageObject) roundTrip(image);
        SGLinkObject l = (SGLinkObject) roundTrip(link);
        SGGameObject g = (SGGameObject) roundTrip(game);
        // Byte arrays are compared through Arrays.toString, so image data {1} must come back as
        // "[1]" and the bytes given to the game constructor as "[3]". Comparing one pair of lists
        // gives a single failure message showing every field.
        assertEquals(asList(image.imageUrl, "[1]", link.shareUrl, link.imageUrl, "42", "k", game.imageUrl, game.iOSDownloadUrl,
                game.androidDownloadUrl, "[3]"), asList(i.imageUrl, Arrays.toString(i.imageData), l.shareUrl, l.imageUrl,
                g.roomId, g.roomToken, g.imageUrl, g.iOSDownloadUrl, g.androidDownloadUrl, Arrays.toString(g.imageData)));
    }

    @Test
    public void sgObjectsRefuseBadArguments() {
        SGImageObject image = new SGImageObject();
        // An image with neither data nor a URL is refused.
        assertFalse(image.checkArgs());
        // 15 * 32 * 1024 = 491520 bytes is accepted and one byte more is refused, which pins the
        // image data limit at exactly that size.
        image.imageData = new byte[15 * 32 * 1024];
        assertTrue(image.checkArgs());
        image.imageData = new byte[15 * 32 * 1024 + 1];
        assertFalse(image.checkArgs());
        image.imageData = null;
        image.imageUrl = "file:///sdcard/a.png";
        assertFalse(image.checkArgs());
        SGLinkObject link = new SGLinkObject();
        assertFalse(link.checkArgs());
        link.shareUrl = "http://g.cn/r";
        // Once a share URL is set, link image data of 128 * 1024 + 1 = 131073 bytes is refused, a
        // far lower limit than the image object's.
        link.imageData = new byte[128 * 1024 + 1];
        assertFalse(link.checkArgs());
        SGGameObject game = new SGGameObject();
        // A game object with no fields set passes. Each following step breaks one field and undoes
        // the previous one, so each refusal has a single cause.
        assertTrue(game.checkArgs());
        // The same 131073-byte array is refused as the game's image too.
        game.imageData = link.imageData;
        assertFalse(game.checkArgs());
        game.imageData = null;
        game.androidDownloadUrl = "market://details";
        assertFalse(game.checkArgs());
        game.androidDownloadUrl = null;
        // A room token of 10241 characters is refused.
        game.roomToken = new String(new char[10241]);
        assertFalse(game.checkArgs());
    }

    @Test
    public void dxMessagesRoundTripThroughBundle() {
        // The code -2, the transaction and the message's title and text must all come back, and
        // the command type written to the Bundle must be 3 for this response.
        GetMessageFromDX.Resp get = new GetMessageFromDX.Resp();
        get.errCode = -2;
        get.transaction = "t1";
        get.message = new DXMediaMessage(new DXTextObject("hi"));
        get.message.title = "T";
        Bundle b = new Bundle();
        get.toBundle(b);
        GetMessageFromDX.Resp g = new GetMessageFromDX.Resp(b);
        assertEquals(asList(3, -2, "t1", "T", "hi"), asList(b.getInt(BaseReq.KEY_COMMAND_TYPE), g.errCode, g.transaction,
                g.message.title, ((DXTextObject) g.message.mediaObject).text));
        assertTrue(g.checkArgs());

        // The show request is expected to write command type 4 and to carry its openId and both
        // webpage URLs through the Bundle.
        DXWebpageObject page = new DXWebpageObject("http://g.cn/r");
        page.webPageBigImgUrl = "http://i.cn/b";
        ShowMessageFromDX.Req show = new ShowMessageFromDX.Req();
        show.openId = "o1";
        show.message = new DXMediaMessage(page);
        b = new Bundle();
        show.toBundle(b);
        ShowMessageFromDX.Req s = new ShowMessageFromDX.Req(b);
        DXWebpageObject p = (DXWebpageObject) s.message.mediaObject;
        assertEquals(asList(4, "o1", page.webpageUrl, page.webPageBigImgUrl),
                asList(b.getInt(BaseReq.KEY_COMMAND_TYPE), s.openId, p.webpageUrl, p.webPageBigImgUrl));
        assertTrue(s.checkArgs());

        // A request holding only a transaction still rebuilds from the Bundle.
        GetMessageFromDX.Req req = new GetMessageFromDX.Req();
        req.transaction = "t3";
        b = new Bundle();
        req.toBundle(b);
        assertEquals("t3", new GetMessageFromDX.Req(b).transaction);
    }

    @Test
    public void dxPayloadsRefuseBadArguments() {
        // 10241 characters is one over the text limit: the 10240-character substring below passes.
        String tooLong = new String(new char[10241]);
        // A text object from the no-arg constructor, or with empty text, is refused.
        assertFalse(new DXTextObject().checkArgs());
        assertFalse(new DXTextObject("").checkArgs());
        assertFalse(new DXTextObject(tooLong).checkArgs());
        assertTrue(new DXTextObject(tooLong.substring(1)).checkArgs());
        // Webpage URLs are refused when empty or 10241 characters long.
        assertFalse(new DXWebpageObject("").checkArgs());
        assertFalse(new DXWebpageObject(tooLong).checkArgs());
        // Both messages are refused with no message at all, and also when the message holds a
        // payload that fails its own checkArgs, so the check reaches into the payload.
        GetMessageFromDX.Resp get = new GetMessageFromDX.Resp();
        assertFalse(get.checkArgs());
        get.message = new DXMediaMessage(new DXTextObject());
        assertFalse(get.checkArgs());
        ShowMessageFromDX.Req show = new ShowMessageFromDX.Req();
        assertFalse(show.checkArgs());
        show.message = new DXMediaMessage(new DXWebpageObject());
        assertFalse(show.checkArgs());
    }
}
