package unnamed;

/**
 * Delivers a configuration source to the devices using caller-supplied threads.
 */
public interface ConfigSender
{
    /**
     * Sends the commands of the configuration source to the devices.
     * @param threads - The threads used for sending.
     * @param saver - The configuration source holding the commands.
     * @throws CommandRecordException 
     */
    public abstract void send(Thread[] threads, ConfigSource saver) throws CommandRecordException;

    /**
     * Close all the connections to the devices.
     * 
     * @throws CommandRecordException 
     */
    public void close(Thread[] threads) throws CommandRecordException;

}
