/*
 * Runnable that asks one device's CLI for its IP addresses and stores a non-null result in the
 * shared map. Afterwards it takes the adapter's lock, bumps the progress count and decrements the
 * adapter's pending count. When that count reaches zero it notifies a waiting thread. A caught
 * exception is logged and the job still counts down.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * job that fetches the IP address data of one device
 *
 */
class IpAddrJob implements Runnable
{

    private final IpAddressAdapter adapter;

    public IpAddrJob(IpAddressAdapter ada, IpAddressMap map, Device device)
    {
        adapter = ada;
        addresses = new ArrayList();
        addressMap = map;
        this.device = device;
    }

    public void run()
    {
        try
        {
            addresses = device.getCli().getIpAddresses(device.getSwitchId());
            if (addresses != null)
            {
                addressMap.putAddresses(device, addresses);
            }
        }
        catch (Exception ex)
        {
            IpAddressAdapter.getLog().error("IP_AddrJob: An exception occurred for device [" + device.getName() + "] while getting its IP address data - " + ex.getMessage());
        }

        synchronized(adapter)
        {
            if (adapter.progressReporter != null)
            {
                adapter.progressReporter.incrementCount(null);
            }

            // The decrement and the notify must run while holding the adapter's monitor, because
            // notify requires it and because the waiting thread reads the same count.
            adapter.pendingCount--;
            if (adapter.pendingCount <= 0)
            {
                adapter.notify();
            }
        }
        return;
    }

    IpAddressMap addressMap;
    Device device;
    List addresses;
}
