/*
 * Stand-in for the DordaRio (SG) SDK media object interface, which is not served: the content of an
 * SGMediaMessage, identified by type() (10001 text, 10002 image, 10004 game, 10005 link).
 */
package org.dordario.im.sdk.modelmsg;

import android.os.Bundle;

public interface ISGMediaObject {

    int type();

    void serialize(Bundle bundle);

    void deserialize(Bundle bundle);

    boolean checkArgs();
}
