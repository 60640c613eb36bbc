package com.ixnotia.admediation.type;

/**
 * Grades are bit masks; Default (0) matches every grade in DGAdStrategy.gradeHitTest.
 */
public enum DGAdCacheGroupGrade {
    Default(0),
    Low(0x1);

    private final long mValue;

    DGAdCacheGroupGrade(long value) {
        mValue = value;
    }

    public long getValue() {
        return mValue;
    }

    /**
     * A value no grade has gives Default.
     */
    public static DGAdCacheGroupGrade parse(long value) {
        for (DGAdCacheGroupGrade grade : values()) {
            if (grade.mValue == value) {
                return grade;
            }
        }
        return Default;
    }
}
