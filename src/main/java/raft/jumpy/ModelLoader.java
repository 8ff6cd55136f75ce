package raft.jumpy;

import java.io.IOException;
import java.io.InputStream;

public final class ModelLoader {

    /**
     * The stream is closed whether loading succeeds or throws. A stream holding anything other
     * than exactly one object is rejected.
     */
    public static com.selnorex.engine.ak load(InputStream inputstream, float f) throws IOException {
        com.selnorex.engine.ak pose;
        try {
            com.selnorex.engine.ak apose[] = com.selnorex.engine.af.a(inputstream, f);
            if (apose.length != 1)
                throw new IllegalStateException((new StringBuilder()).append("stream  has ").append(apose.length).append(" objects").toString());
            pose = apose[0];
            pose.a(-1.5707964F);
            pose.z();
            pose.w().identity();
            pose.A().c();
        } finally {
            if (inputstream != null)
                inputstream.close();
        }
        return pose;
    }
}
