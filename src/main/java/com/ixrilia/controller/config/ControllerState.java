package com.ixrilia.controller.config;

public final class ControllerState {
       private int firstId;
       private float firstX;
       private float firstY;
       private float firstZ;
       private int secondId;
       private float secondX;
       private float secondY;
       private float secondZ;


       public final int getFirstId() {
        return firstId;
    }

       public final void setFirst(int firstId, float firstX, float firstY, float firstZ) {
        this.firstId = firstId;
        this.firstX = firstX;
        this.firstY = firstY;
        this.firstZ = firstZ;
    }

       public final int getSecondId() {
        return secondId;
    }

       public final void setSecond(int secondId, float secondX, float secondY, float secondZ) {
        this.secondId = secondId;
        this.secondX = secondX;
        this.secondY = secondY;
        this.secondZ = secondZ;
    }

       public final float getFirstX() {
        return firstX;
    }

       public final float getFirstY() {
        return firstY;
    }

       public final float getFirstZ() {
        return firstZ;
    }

       public final float getSecondX() {
        return secondX;
    }

       public final float getSecondY() {
        return secondY;
    }

       public final float getSecondZ() {
        return secondZ;
    }

       public ControllerState() {
        this.secondId = -1;
        this.firstId = -1;
    }


       public ControllerState(int firstId, float firstX, float firstY, float firstZ,
                              int secondId, float secondX, float secondY, float secondZ) {
        this.firstId = firstId;
        this.secondId = secondId;

        this.firstX = firstX;
        this.firstY = firstY;
        this.firstZ = firstZ;

        this.secondX = secondX;
        this.secondY = secondY;
        this.secondZ = secondZ;
    }
}
