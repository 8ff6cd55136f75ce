/*
 * Loads a model stream that must hold exactly one object. It turns the object -π/2 about X,
 * applies that rotation to the mesh through rotateMesh, resets the rotation matrix to identity and
 * finishes the mesh. The stream is closed in every case, including failure.
 */
package raft.jumpy;

import java.io.IOException;
import java.io.InputStream;

public final class ModelLoader {

    public static com.selnorex.engine.SceneObject load(InputStream in, float scale) throws IOException {
        com.selnorex.engine.SceneObject mesh;
        try {
            com.selnorex.engine.SceneObject meshes[] = com.selnorex.engine.Loader.loadObjects(in, scale);
            if (meshes.length != 1)
                throw new IllegalStateException((new StringBuilder()).append("stream  has ").append(meshes.length).append(" objects").toString());
            mesh = meshes[0];
            mesh.rotateX(-1.5707964F);
            mesh.rotateMesh();
            mesh.getRotationMatrix().identity();
            mesh.getMesh().finish();
        } finally {
            if (in != null)
                in.close();
        }
        return mesh;
    }
}
