package raft.jumpy;

import java.io.IOException;
import java.io.InputStream;

public final class ModelLoader {

    /**
     * The stream is closed whether loading succeeds or throws. A stream holding anything other
     * than exactly one object is rejected.
     */
    public static com.selnorex.engine.SceneObject load(InputStream inputstream, float f) throws IOException {
        com.selnorex.engine.SceneObject pose;
        try {
            com.selnorex.engine.SceneObject apose[] = com.selnorex.engine.Loader.loadObjects(inputstream, f);
            if (apose.length != 1)
                throw new IllegalStateException((new StringBuilder()).append("stream  has ").append(apose.length).append(" objects").toString());
            pose = apose[0];
            pose.rotateX(-1.5707964F);
            pose.rotateMesh();
            pose.getRotationMatrix().identity();
            pose.getMesh().finish();
        } finally {
            if (inputstream != null)
                inputstream.close();
        }
        return pose;
    }
}
