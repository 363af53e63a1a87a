package com.tordavio.android.task;

/**
 * 任务的当前状态，每个状态在任务的生命周期内只设置一次
 * <p>
 * <ul class="ListView">
 * <li>
 * <code>PENDING</code>:任务已创建但尚未执行
 * </li>
 * <li>
 * <code>RUNNING</code>:任务正在执行
 * </li>
 * <li>
 * <code>FINISHED</code>:任务执行完毕
 * </li>
 * </ul>
 */
public enum Status {
    PENDING, RUNNING, FINISHED;

    /**
     * Returns the enum constant of this type with the specified name. The string must match
     * exactly an identifier used to declare an enum constant in this type.
     *
     * @param name the name of the enum constant to be returned.
     * @return the enum constant with the specified name.
     */
    public static Status fromName(String name) {
        // Enum.valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for null.
        return Enum.valueOf(Status.class, name);
    }

    /**
     * Returns an array containing the constants of this enum type, in the order they are declared.
     * <p>
     * <p>This method may be used to iterate over the constants as follows:
     * <pre>{@code
     * for (Status c : Status.getValues())
     * System.out.println(c);
     * }</pre></p>
     *
     * @return an array containing the constants of this enum type, in the order they are declared.
     */
    public static Status[] getValues() {
        // Each call returns a fresh array, so a caller changing it leaves other callers
        // unaffected.
        return values().clone();
    }
}
