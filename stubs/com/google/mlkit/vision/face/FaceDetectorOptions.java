/*
 * Stand-in for the unserved ML Kit face detection library: what a detector is asked to find.
 */
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {

    /** Each mode defaults to 1 (fast, or find none of that kind). */
    private static final int DEFAULT_MODE = 1;
    public static final int PERFORMANCE_MODE_ACCURATE = 2;
    public static final int LANDMARK_MODE_ALL = 2;
    public static final int CONTOUR_MODE_ALL = 2;
    public static final int CLASSIFICATION_MODE_ALL = 2;

    /**
     * This stub's FaceDetector ignores these modes and reports only a bounding box, while ML Kit
     * adds landmarks, contours or classification when they are set to ALL.
     */
    final int performanceMode;
    final int landmarkMode;
    final int contourMode;
    final int classificationMode;

    private FaceDetectorOptions(Builder b) {
        performanceMode = b.performanceMode;
        landmarkMode = b.landmarkMode;
        contourMode = b.contourMode;
        classificationMode = b.classificationMode;
    }

    public static class Builder {
        private int performanceMode = DEFAULT_MODE;
        private int landmarkMode = DEFAULT_MODE;
        private int contourMode = DEFAULT_MODE;
        private int classificationMode = DEFAULT_MODE;

        public Builder setPerformanceMode(int mode) {
            performanceMode = mode;
            return this;
        }

        public Builder setLandmarkMode(int mode) {
            landmarkMode = mode;
            return this;
        }

        public Builder setContourMode(int mode) {
            contourMode = mode;
            return this;
        }

        public Builder setClassificationMode(int mode) {
            classificationMode = mode;
            return this;
        }

        public FaceDetectorOptions build() {
            return new FaceDetectorOptions(this);
        }
    }
}
