/*
 * Simulates one electron, proton or neutron moving in the x-y plane under a uniform electric field
 * (Ex, Ey) and a magnetic field Bz along z, using the acceleration q/m*(E + v×B). The constructor
 * sets default inputs, calls ignition, and then sets the start position and velocity. ignition
 * derives the field, particle charge and relativistic mass, force parts, a suggested time step,
 * and that step's mantissa and exponent. Each increment call then advances time, velocity and
 * position by dt and reflects the particle at the box walls unless IsOpen is set. Both methods
 * read and write the same public fields under the object lock, so changed inputs reach increment
 * only through a later ignition call.
 */
import java.util.GregorianCalendar;

public class PlaneWave_State
{
	//==============================================
	//       CONSTANTS
	//----------------------------------------------
    public static final double epsilon0 = 8.841941286e-12;
    /**
     * Turns Hz into Bz (Bz = Hz*mu0) in the constructor and in ignition.
     */
    public static final double mu0      = 1.25663706144e-6;
    /**
     * c is rounded to 3e8, so c_light2 is 9e16, the divisor in every relativistic mass factor
     * below.
     */
    private static final double c = 3e8;
    private static final double c_light2 = c*c;
    /**
     * Serves as the unit charge for all three particles; the charge field (-1, +1 or 0) multiplies
     * it.
     */
    private static final double electron_charge = 1.60217646e-19;
    private static final double electron_mass = 9.10938188e-31;
	private static final double proton_mass   = 1.67262158e-27;
	private static final double neutron_mass   = 1.67492729e-27;
	
	//==============================================
	//       VARIABLES
	//----------------------------------------------
	double            phase_velocity;
	/**
	 * Holds charge_value/mass_value*dt, the velocity change per step per unit of field; with the
	 * electron defaults and dt = 1e-9 it is about -175.9. increment uses it only in the corner
	 * rebound branches.
	 */
	double                  vario;
	  //The energy is kept in Joule
    double                kineticE;
    double                velocity;
    /**
     * increment compares this squared speed with 1e16, which is a speed of 1e8.
     */
    double                velocity2;
	public double                  Ex;
	public double                  Ey;
	public double                  Hz;
	/**
	 * Derived from Hz; the next ignition call overwrites any value assigned here directly.
	 */
	public double                  Bz;
	
	public double                 EleFx;   //electric force per unit mass along x
	public double                 EleFy;   //electric force per unit mass along y
	public double                 MFx;     //magnetic force per unit mass along x
	public double                 MFy;     //magnetic force per unit mass along y
	/**
	 * Upper energy bound set by ignition; velocityMax and the crossing time step are derived from
	 * it.
	 */
	public double                 EnergyMax;
	public double                 velocityMax;
	
	/**
	 * Step proposal from ignition; within this class dt is set only in the constructor, and
	 * increment steps with dt.
	 */
	public double                 dt_suggested;
	
	double            epsilon_r;
	double            mu_r;

	public double                xpos;
	public double                ypos;

	/**
	 * Position at the start of the latest increment call.
	 */
	public double            xpos_old;
	public double            ypos_old;
	public double            vmax;
	public double            vmin;
	/**
	 * Simulated time; increment adds dt on each call and, after a wall hit with fields on,
	 * subtracts the part of the step left unused.
	 */
	public double            tempo;
	/**
	 * The rebound tests check |x| < xmax and |y| < ymax, so they rely on xmin = -xmax and ymin =
	 * -ymax, as the constructor sets them.
	 */
	public double            xmin;
	public double            xmax;
	public double            ymin;
	public double            ymax;
	/**
	 * Grid spacing, SCROLLMAX2-1 intervals across [-xmax, xmax].
	 */
	public double            Deltax;
	public double            Deltay;
	public double            Deltavx;
	public double            Deltavy;

	public double            xpos_0;
	public double            ypos_0;
	/**
	 * Start velocity in units of 1e5; the constructor and ignition multiply it by 1e5 to get vx.
	 */
	public double                vx_0;
	public double                vy_0;
	public double                vx;
	public double                vy;
	/**
	 * Velocity at the start of the current step; the magnetic terms, blended velocities and
	 * partial rebound steps all build on it.
	 */
	public double            vx_old;
	public double            vy_old;
	public double                ax;
	public double                ay;
	public double            ax_old;
	public double            ay_old;
	
	/**
	 * 20001 points give 20000 intervals, so Deltax = 2*xmax/20000 and Deltavx = 2*vmax/20000.
	 */
	public int               SCROLLMAX2=20001;
	/**
	 * In ignition and increment, 1 selects electron values, 2 proton and 3 neutron; any other
	 * value leaves charge and mass_value as they were.
	 */
	public int                particle;
	/**
	 * Counts increment calls.
	 */
	public int                      jj;
	/**
	 * dt_suggested split as mantissa*10^exponent; for example 7.143e-9 gives 7.143 and -9.
	 */
	public double              mantissa;
	public int                exponent;
	public double               xnewmin;
	public double               xnewmax;
	public double               ynewmin;
	public double               ynewmax;
	/**
	 * In units of electron_charge: -1, +1 or 0 according to particle.
	 */
	public double                 charge;
	
	public double                   mass;
	
	public double                 charge_value;
	/**
	 * Mass in kilograms; ignition and increment divide the rest mass by sqrt(1 - v²/c²).
	 */
	public double                    mass_value;

	int                NPointsZ;
	int                NPointsT;
	int                DeltaT;
	int                CurrentTime;
	int                TotalTime;

    double             dt;
    double             dx;
    double             dy;
    
    double             Phix;
    double             Phiy;
    
    double             wt;

	int                current_z;
	public boolean IsExample1;
	public boolean IsExample2;
	public boolean IsExample3;
	public boolean IsGeneral_Input;
	/**
	 * When true, increment commits the new position with no wall test at all.
	 */
	public boolean IsOpen;
	boolean                        RESET;
	public int                SleepTime;
	
	public boolean LicenseExpired;
	public int                this_month;
	public int                today_week;
	public int                this_year;
	public int                this_hour;
	public int                this_minute;
	public int                today_month;
	public int                today_year;
	public int                this_zone;
	public int                saving_time;

    /**
     * The order of steps matters: ignition is called while xmax, vmax, vx_0 and vy_0 still hold
     * their default 0, and the lines after it set the start state and recompute the grid spacings.
     */
    public PlaneWave_State()
	{
		epsilon_r       = 1.0;
		mu_r            = 1.0;
		NPointsZ        = 360;
		NPointsT        = 360;

		DeltaT             = 1;

		//=========================================================================
	    //The time step
	    //=========================================================================
	    dt = 1.0e-9;
		IsExample1 = true;
		IsExample2 = false;
		IsExample3 = false;
		IsGeneral_Input = false;
		IsOpen = false;
	    tempo = 0;
		particle = 1;
		jj = 0;

		// The electron defaults give charge_value ≈ -1.602e-19 and mass_value = electron_mass.
		charge = -1.0;
		
		charge_value = charge*electron_charge;

		mass = 1.0;

		mass_value = mass*electron_mass;
	    CurrentTime    = 0;
		TotalTime      = 0;
        SleepTime  = 50;
		Ex = 1.0;
		Ey  = 1.0;
		Hz = 1.0;
		// Hz = 1 gives Bz = mu0 ≈ 1.2566e-6.
		Bz = Hz*mu0;
		vario = charge_value/mass_value*dt;
		Phix = 0.0;
		current_z = 0;
		RESET = false;
		// At this call the start velocity is zero and the field term of EnergyMax is zero, so
		// velocityMax = sqrt(1.96e10) = 1.4e5. The magnetic part is also zero, so dt_suggested =
		// 0.001/1.4e5 ≈ 7.14e-9, giving exponent -9.
		ignition();
		
		xpos         = 0.0;
		ypos         = 0.0;
		xpos_0       = 0.0;
		ypos_0       = 0.0;
		xpos_old     = 0.0;
		ypos_old     = 0.0;
		vx_0         = 1.0;
		vy_0         = 1.0;
		// vx_0 = 1 gives 1e5 for each component, the same scaling that ignition uses.
		vx           = vx_0*1e5;
		vy           = vy_0*1e5;
		
	    vx_old      = vx;
	    vy_old      = vy;
	    // Lorentz acceleration with B along z: the x part uses Ex + vy*Bz and the y part uses Ey -
	    // vx*Bz.
	    ax_old      = charge_value/mass_value*(Ex + vy_old*Bz);
	    ay_old      = charge_value/mass_value*(Ey - vx_old*Bz);

	    ay          = ay_old;
	    ax          = ax_old;

	    // 1e10 + 1e10 = 2e10, so velocity ≈ 1.414e5 and kineticE = 0.5*9.109e-31*2e10 ≈ 9.11e-21
	    // J.
	    velocity2    = vx*vx + vy*vy;
	    velocity     = Math.sqrt(velocity2);
	    kineticE    = 0.5*mass_value*velocity2;

		// increment recomputes ax and ay from the fields before it uses them, so these zeros hold
		// only until the first step.
		ax = 0;
		ay = 0;

		//=========================================================================
	    //Useful limits
	    //=========================================================================
		xmin         = -0.1;
		xmax         = 0.1;

		ymin         = -0.1;
		ymax         = 0.1;

		vmin         = -10.0;
		vmax         =  10.0;

		// With xmax = 0.1 and vmax = 10, Deltax = 0.2/20000 = 1e-5 and Deltavx = 20/20000 = 1e-3.
		// These are recomputed because the ignition call above ran while both limits were 0.
		Deltax       = 2*xmax/(SCROLLMAX2-1);
		Deltavx       = 2*vmax/(SCROLLMAX2-1);

		// Greg is a field initializer, and Java runs field initializers before this constructor
		// body, so it already holds the creation time in the default zone. MONTH is 0-based, and
		// ZONE_OFFSET and DST_OFFSET are in milliseconds.
		this_month = Greg.get(Greg.MONTH);
		today_week = Greg.get(Greg.DAY_OF_WEEK);
		this_year  = Greg.get(Greg.YEAR);
		this_hour  = Greg.get(Greg.HOUR_OF_DAY);
		this_minute = Greg.get(Greg.MINUTE);
		today_month = Greg.get(Greg.DAY_OF_MONTH);
		today_year = Greg.get(Greg.DAY_OF_YEAR);
		this_zone  = Greg.get(Greg.ZONE_OFFSET);
		saving_time =Greg.get(Greg.DST_OFFSET);
	}
	
	/**
	 * Read only once, in the constructor, so the stored calendar values stay fixed at creation
	 * time.
	 */
	GregorianCalendar    Greg = new GregorianCalendar();

	/**
	 * Rebuilds every derived quantity from the inputs vx_0, vy_0, Ex, Ey, Hz, particle, xmax and
	 * vmax: grid spacings, Bz, start velocity, charge and relativistic mass, accelerations, force
	 * parts, vario, EnergyMax, velocityMax, dt_suggested and its mantissa and exponent. It resets
	 * vx and vy to the start velocity but leaves position and tempo untouched. It shares the
	 * object lock with increment, so the two never run at once on one instance.
	 */
	public synchronized void ignition()
	{
		
		Deltax       = 2*xmax/(SCROLLMAX2-1);
		Deltavx       = 2*vmax/(SCROLLMAX2-1);

		Bz = Hz*mu0;
	    
		vx           = vx_0*1e5;
		vy           = vy_0*1e5;
		
	    vx_old      = vx;
	    vy_old      = vy;
	    
	    // Taken before the particle branch, which needs it for the Lorentz factor.
	    velocity2    = vx*vx + vy*vy;
	    velocity     = Math.sqrt(velocity2);
	    kineticE    = 0.5*mass_value*velocity2;

		//This is to adapt the relavistic mass increase if necessary
	    if (particle == 1)
		{
		    charge = -1.0;
		
			charge_value = charge*electron_charge;

			mass_value = electron_mass;

			// At the default start speed of 1.414e5, the factor 1/sqrt(1 - 2e10/9e16) exceeds 1 by
			// only about 1.1e-7. A speed at or above c gives infinity or NaN.
			mass_value = electron_mass/Math.sqrt(1 - velocity2/c_light2);
		}
		//This is to adapt the relavistic mass increase if necessary
	    else if (particle == 2)
		{
		    charge = +1.0;
		
			charge_value = charge*electron_charge;

			mass_value = proton_mass;

			mass_value = proton_mass/Math.sqrt(1 - velocity2/c_light2);
		}
		//This is to adapt the relavistic mass increase if necessary
	    else if (particle == 3)
		{
			// Zero charge makes charge_value, every acceleration and force part, and vario all 0.
			charge = 0.0;
			charge_value = charge*electron_charge;
			
			mass_value = neutron_mass;

			mass_value = neutron_mass/Math.sqrt(1 - velocity2/c_light2);
		}

	    // vx_old and vy_old were just set to the start velocity, so this is the acceleration at
	    // the start point.
	    ax          = charge_value/mass_value*(Ex + vy_old*Bz);
	    ay          = charge_value/mass_value*(Ey - vx_old*Bz);

	    // The acceleration is split into electric and magnetic parts; the magnitudes eleforce and
	    // magforce decide which step bound applies below.
	    EleFx      = charge_value/mass_value*Ex;
	    EleFy      = charge_value/mass_value*Ey;
	    MFx        = charge_value/mass_value*(vy_old*Bz);
	    MFy        = charge_value/mass_value*(-vx_old*Bz);

	    double eleforce      = Math.sqrt(EleFx*EleFx + EleFy*EleFy);
	    double magforce      = Math.sqrt(MFx*MFx + MFy*MFy);

	    // Recomputed with the final mass_value, since the relativistic mass above may differ from
	    // the one the constructor used.
	    vario       = charge_value/mass_value*dt;

	    // Upper bound on kinetic energy: the rest term uses 1.96e10 = (1.4e5)^2, roughly the speed
	    // of the default start velocity (1e5, 1e5), and the second term adds the charge times the
	    // field strength times the box diagonal: the work the field can do across the box.
	    EnergyMax               = 0.5*mass_value*1.96e10 +
								Math.abs(charge_value)*2.0*
								xmax*Math.sqrt(2)*Math.sqrt(Ex*Ex + Ey*Ey);


	    // The speed at which EnergyMax would be classical kinetic energy; with no field term it is
	    // sqrt(1.96e10) = 1.4e5.
	    velocityMax           = Math.sqrt(2.0*EnergyMax/mass_value);

	    // dt_suggested_01 is the time to cross 0.001 at velocityMax, for example 0.001/1.4e5 ≈
	    // 7.14e-9. dt_suggested_02 bounds the step by the magnetic field.
	    double dt_suggested_01;
	    double dt_suggested_02;

    	//================================================================================
    	//This first suggestion is for the case when there is no magnetic force
    	//================================================================================
	    dt_suggested_01   =  0.001/velocityMax;
	    double dt_suggested_04;

    	//================================================================================
    	//Shrinks the step further for magnetic fields above 10
    	//================================================================================
	    if (Math.abs(Hz) <= 10)
	    {
	    	// The formula below also gives 1/100 = 0.01 at Hz = 10, so the factor is continuous
	    	// across the switch.
	    	dt_suggested_04 = 0.01;
	    }
	    else
	    {
	    	// Example: Hz = 109 gives 1/(100 + 99/24.75) = 1/104 ≈ 0.00962; larger fields shrink
	    	// it further.
	    	dt_suggested_04   =  (1.0)/(100.0 + (Math.abs(Hz) - 10)/(24.75));
	    }
	    
	    // With velocityMax = 1.4e5 and Hz = 1 this gives (0.5/1.4e5)*0.01 ≈ 3.57e-8. Hz = 0
	    // divides by zero, but then Bz and magforce are 0, so the first branch below takes
	    // dt_suggested_01 instead.
	    dt_suggested_02   =  (0.5/Math.abs(velocityMax*Hz))*dt_suggested_04;

	    // A neutral particle has both force parts at 0 and takes this first branch; when both
	    // parts are present, the smaller bound wins.
	    if (magforce == 0)
	    {
	    	this.dt_suggested = dt_suggested_01;
	    }
	    else if (eleforce == 0)
	    {
	    	this.dt_suggested = dt_suggested_02;
	    }
	    else
	    {
	    	this.dt_suggested = Math.min(dt_suggested_01, dt_suggested_02);
	    }

	    // The proton step is widened a thousandfold after the bound has been chosen.
	    if (particle == 2) this.dt_suggested *= 1000;
	    
	    //====================================================
	    //Splits the suggested dt into a mantissa rounded to
	    //three decimal places and a decimal exponent
	    //====================================================
	    mantissa = 0;
	    // Both start at 0, so a NaN dts, which fails every comparison below, ends as mantissa 0
	    // and exponent 0.
	    exponent = 0;

	    // Each branch covers one decade [10^k, 10^(k+1)) and scales dts by 10^-k into [1, 10)
	    // before rounding, so the exponent is k.
	    double dts = this.dt_suggested;
		
	    if (dts >= 1.0e-1)
		{
	    	// Any dts of 0.1 or more, infinity included, is shown as 1e-1 whatever its size.
	    	mantissa = 1.0;
	    	exponent = -1;
		}
	    
		else if ((dts < 1.0e-1) && (dts >= 1.0e-2))
		{
	    	mantissa = MaestroA.rounder(1.0e2*dts, 3);
	    	exponent = -2;
		}
		
		else if ((dts < 1.0e-2) && (dts >= 1.0e-3))
		{
	    	mantissa = MaestroA.rounder(1.0e3*dts, 3);
	    	exponent = -3;
		}
		
		else if ((dts < 1.0e-3) && (dts >= 1.0e-4))
		{
	    	mantissa = MaestroA.rounder(1.0e4*dts, 3);
	    	exponent = -4;
		}
		
		else if ((dts < 1.0e-4) && (dts >= 1.0e-5))
		{
	    	mantissa = MaestroA.rounder(1.0e5*dts, 3);
	    	exponent = -5;
		}
		
		else if ((dts < 1.0e-5) && (dts >= 1.0e-6))
		{
	    	mantissa = MaestroA.rounder(1.0e6*dts, 3);
	    	exponent = -6;
		}
		
		else if ((dts < 1.0e-6) && (dts >= 1.0e-7))
		{
	    	mantissa = MaestroA.rounder(1.0e7*dts, 3);
	    	exponent = -7;
		}
		
		else if ((dts < 1.0e-7) && (dts >= 1.0e-8))
		{
	    	mantissa = MaestroA.rounder(1.0e8*dts, 3);
	    	exponent = -8;
		}
		
		else if ((dts < 1.0e-8) && (dts >= 1.0e-9))
		{
	    	// The constructor's 7.14e-9 falls in this decade: 1e9*dts ≈ 7.14 with exponent -9.
	    	mantissa = MaestroA.rounder(1.0e9*dts, 3);
	    	exponent = -9;
		}
		
		else if ((dts < 1.0e-9) && (dts >= 1.0e-10))
		{
	    	mantissa = MaestroA.rounder(1.0e10*dts, 3);
	    	exponent = -10;
		}
		
		else if ((dts < 1.0e-10) && (dts >= 1.0e-11))
		{
	    	mantissa = MaestroA.rounder(1.0e11*dts, 3);
	    	exponent = -11;
		}
		
		else if ((dts < 1.0e-11) && (dts >= 1.0e-12))
		{
	    	mantissa = MaestroA.rounder(1.0e12*dts, 3);
	    	exponent = -12;
		}
		
		else if ((dts < 1.0e-12) && (dts >= 1.0e-13))
		{
	    	mantissa = MaestroA.rounder(1.0e13*dts, 3);
	    	exponent = -13;
		}
		
		else if ((dts < 1.0e-13) && (dts >= 1.0e-14))
		{
	    	mantissa = MaestroA.rounder(1.0e14*dts, 3);
	    	exponent = -14;
		}
		
		else if ((dts < 1.0e-14) && (dts >= 1.0e-15))
		{
	    	mantissa = MaestroA.rounder(1.0e15*dts, 3);
	    	exponent = -15;
		}
		
		else if ((dts < 1.0e-15) && (dts >= 1.0e-16))
		{
	    	mantissa = MaestroA.rounder(1.0e16*dts, 3);
	    	exponent = -16;
		}
		
		else if ((dts < 1.0e-16) && (dts >= 1.0e-17))
		{
	    	mantissa = MaestroA.rounder(1.0e17*dts, 3);
	    	exponent = -17;
		}
		
		else if ((dts < 1.0e-17) && (dts >= 1.0e-18))
		{
	    	mantissa = MaestroA.rounder(1.0e18*dts, 3);
	    	exponent = -18;
		}
		
		else if ((dts < 1.0e-18) && (dts >= 1.0e-19))
		{
	    	mantissa = MaestroA.rounder(1.0e19*dts, 3);
	    	exponent = -19;
		}
		
		else if ((dts < 1.0e-19) && (dts >= 1.0e-20))
		{
	    	mantissa = MaestroA.rounder(1.0e20*dts, 3);
	    	exponent = -20;
		}
		
		else if ((dts < 1.0e-20))
		{
	    	// Anything below 1e-20 is shown as 1e-20.
	    	mantissa = 1;
	    	exponent = -20;
		}
	}


	/**
	 * Advances one step of dt. It updates tempo and jj, raises the mass above a speed of 1e8, and
	 * integrates velocity and position in two passes. It then refreshes velocity and kineticE and
	 * commits the new position, reflecting it at the walls unless IsOpen. It reads charge_value,
	 * Bz and vario as ignition left them.
	 */
	public synchronized void increment()
	{
	    // The full dt is added up front; the wall branches with fields on take back the unused
	    // part.
	    tempo += dt;

	    jj ++;

	    velocity2 = vx*vx + vy*vy;

	    //================================================================
	    //This is to adapt the relavistic mass increase if necessary
	    //================================================================
		if (velocity2 > 1.0e16)
		{
		    // Below velocity2 = 1e16, mass_value and vario keep the values ignition set.
		    if (particle == 1)
			{
				// A speed at or above c (velocity2 ≥ 9e16) makes the root zero or negative, giving
				// infinity or NaN.
				mass_value = electron_mass/Math.sqrt(1 - velocity2/c_light2);

		        vario       = charge_value/mass_value*dt;
		 	}
		    //================================================================
		    //This is to adapt the relavistic mass increase if necessary
		    //================================================================
		    else if (particle == 2)
			{
				mass_value = proton_mass/Math.sqrt(1 - velocity2/c_light2);

		        vario       = charge_value/mass_value*dt;
		 	}
		    //================================================================
		    //This is to adapt the relavistic mass increase if necessary
		    //================================================================
		    else if (particle == 3)
			{
				mass_value = neutron_mass/Math.sqrt(1 - velocity2/c_light2);

		        // A neutron carries no charge, so its velocity change per unit field stays 0.
		        vario       = 0;
		 	}
		}

		double xkk1 = 0;  //Auxiliary Runge-Kutta quantities
		double xkk2 = 0;
		double xkk3 = 0;
		double xkk4 = 0;

	    //=====================================================
	    //Calculations of the new positions
	    //=====================================================
		xpos_old  = xpos;
		ypos_old  = ypos;

		vx_old   = vx;
		vy_old   = vy;

	    // The first pass uses the start-of-step velocity in the magnetic term.
	    ax     = charge_value/mass_value*(Ex + vy_old * Bz);
	    ay     = charge_value/mass_value*(Ey - vx_old * Bz);

	    EleFx      = charge_value/mass_value*Ex;
	    EleFy      = charge_value/mass_value*Ey;
	    MFx        = charge_value/mass_value*(vy_old*Bz);
	    MFy        = charge_value/mass_value*(-vx_old*Bz);

	    //=====================
	    // Runge-Kutta method
	    //=====================
		xkk1 = dt*vx;
		// Each stage adds the same dt*vx. With h = dt*vx the stages are h, 1.5h, 1.75h and 2.75h,
		// and the weighted sum gives (3.75/6 + 3.25/3)*h ≈ 1.708*h. The velocity updates apply the
		// same weights to dt*ax and dt*ay.
		xkk2 = dt*vx + 0.5*xkk1;
		xkk3 = dt*vx + 0.5*xkk2;
		xkk4 = dt*vx + xkk3;

	    double z1   = 0.333333333333333333333; //One-third
	    double z2   = 0.166666666666666666667; //One-sixth

		// The second pass overwrites this dx; only the first-pass vx and vy feed the averages
		// below.
		dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
	    //===========================================================

		xkk1 = dt*ax;
		xkk2 = dt*ax + 0.5*xkk1;
		xkk3 = dt*ax + 0.5*xkk2;
		xkk4 = dt*ax + xkk3;

	    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
	    //===========================================================

		xkk1 = dt*vy;
		xkk2 = dt*vy + 0.5*xkk1;
		xkk3 = dt*vy + 0.5*xkk2;
		xkk4 = dt*vy + xkk3;

	    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
	    //===========================================================

		xkk1 = dt*ay;
		xkk2 = dt*ay + 0.5*xkk1;
		xkk3 = dt*ay + 0.5*xkk2;
		xkk4 = dt*ay + xkk3;

	    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

	    //==========================================================
	    //Recompute the acceleration with the mean of the old and
	    //new velocities
	    //==========================================================
	    ax     = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
	    // The magnetic term now uses the mean of the start and first-pass velocities. The wall
	    // branches later test these ax and ay against zero.
	    ay     = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

	    double  a = 0.35; //Weight of the old velocity in the blended velocity

	    //===========================================================
	    //Runge-Kutta method
	    //===========================================================
	    double vxm  = a*vx_old + (1 - a)*vx;
		// Example: vx_old = 1e5 and a first-pass vx of 1.02e5 give vxm = 0.35e5 + 0.663e5 =
		// 1.013e5.
		xkk1 = dt*vxm;
		xkk2 = dt*vxm + 0.5*xkk1;
		xkk3 = dt*vxm + 0.5*xkk2;
		xkk4 = dt*vxm + xkk3;

	    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
	    //===========================================================

		xkk1 = dt*ax;
		xkk2 = dt*ax + 0.5*xkk1;
		xkk3 = dt*ax + 0.5*xkk2;
		xkk4 = dt*ax + xkk3;

	    // The final vx again starts from vx_old, not from the first-pass vx, and uses the averaged
	    // acceleration.
	    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
	    //===========================================================

	    double vym  = a*vy_old + (1 - a)*vy;
		xkk1 = dt*vym;
		xkk2 = dt*vym + 0.5*xkk1;
		xkk3 = dt*vym + 0.5*xkk2;
		xkk4 = dt*vym + xkk3;

	    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
	    //===========================================================

		xkk1 = dt*ay;
		xkk2 = dt*ay + 0.5*xkk1;
		xkk3 = dt*ay + 0.5*xkk2;
		xkk4 = dt*ay + xkk3;

	    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

	    // Refreshed from the integrated vx and vy; a wall branch may still reverse or recompute
	    // them afterwards.
	    velocity2 = vx*vx + vy*vy;
	    velocity  = Math.sqrt(velocity2);
	    
	    kineticE  = 0.5*mass_value*velocity2;

	    //=================================================================================
	    //Candidate new position; unless the box is open the particle rebounds at the walls
	    //=================================================================================
		double zn1 = xpos + dx;
		// zn1 and zn2 are only candidates; xpos and ypos change inside the branches below.
		double zn2 = ypos + dy;

		// With IsOpen there are no walls, and the position can leave [xmin, xmax] without limit.
		if (IsOpen)
			{
				xpos = zn1;
				ypos = zn2;
			}
		
		else
			{
				// The tests are strict. A candidate exactly on a wall, or one that fits none of
				// the cases below, leaves xpos and ypos unchanged while vx and vy keep their new
				// values.
				if ((Math.abs(zn1) < xmax) && (Math.abs(zn2) < ymax))
				{
					xpos = zn1;
					ypos = zn2;
				}

				else if ((Math.abs(zn1) < xmax) && (zn2 > ymax))
				{
					// With no acceleration the path is straight, so the overshoot is mirrored:
					// ymax = 0.1 and zn2 = 0.103 give ypos = 0.097, and vy changes sign. A neutral
					// particle always takes this route.
					if ((ax == 0.0) && (ay == 0.0))
					{
						xpos = zn1;
						ypos = ymax - (zn2 - ymax);
						vy = -vy;
					}
					else
					{
				        // Part of dt needed to reach the wall: the share of this step's dy that lies
				        // before ymax, times dt. dy is positive here, as the step crosses ymax.
				        double dt_suggested_05  = dt*(dy - (zn2 - ymax))/dy;

					    //============================================================================================
					    //The next lines are the REBOUND acceleration on both the x and y directions
					    //============================================================================================
					    ax      = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
					    // Example: dy = 0.004 and zn2 = 0.103 leave 0.001 before the wall, so
					    // dt_suggested_05 = 0.25*dt. The partial step below reruns the integration
					    // over that time from vx_old and vy_old.
					    ay      = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

						xkk1 = dt_suggested_05*vx;
						xkk2 = dt_suggested_05*vx + 0.5*xkk1;
						xkk3 = dt_suggested_05*vx + 0.5*xkk2;
						xkk4 = dt_suggested_05*vx + xkk3;

					    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_05*ax;
						xkk2 = dt_suggested_05*ax + 0.5*xkk1;
						xkk3 = dt_suggested_05*ax + 0.5*xkk2;
						xkk4 = dt_suggested_05*ax + xkk3;

					    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_05*vy;
						xkk2 = dt_suggested_05*vy + 0.5*xkk1;
						xkk3 = dt_suggested_05*vy + 0.5*xkk2;
						xkk4 = dt_suggested_05*vy + xkk3;

					    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_05*ay;
						xkk2 = dt_suggested_05*ay + 0.5*xkk1;
						xkk3 = dt_suggested_05*ay + 0.5*xkk2;
						xkk4 = dt_suggested_05*ay + xkk3;

					    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

					    // x advances by the partial dx while y is pinned to the wall and vy is
					    // reversed.
					    xpos += dx;
						ypos = ymax;
						vy = -vy;

						// In the example this takes back 0.75*dt, so tempo advances only by the
						// time taken to reach the wall.
						tempo -= (dt - dt_suggested_05);
					}

				}
				else if ((Math.abs(zn1) < xmax) && (zn2 < ymin))
				{
					if ((ax == 0.0) && (ay == 0.0))
					{
						xpos = zn1;
						// Mirror at the lower wall: ymin = -0.1 and zn2 = -0.103 give ypos =
						// -0.097.
						ypos = ymin + Math.abs(zn2 - ymin);
						vy = -vy;
					}
					else
					{
				        // dy and zn2 - ymin are both negative here, so the share is still
				        // positive: dy = -0.004 and zn2 = -0.103 give 0.25*dt.
				        double dt_suggested_06  = dt*(dy - (zn2 - ymin))/dy;

						ax      = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
						ay      = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

						xkk1 = dt_suggested_06*vx;
						xkk2 = dt_suggested_06*vx + 0.5*xkk1;
						xkk3 = dt_suggested_06*vx + 0.5*xkk2;
						xkk4 = dt_suggested_06*vx + xkk3;

					    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_06*ax;
						xkk2 = dt_suggested_06*ax + 0.5*xkk1;
						xkk3 = dt_suggested_06*ax + 0.5*xkk2;
						xkk4 = dt_suggested_06*ax + xkk3;

					    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_06*vy;
						xkk2 = dt_suggested_06*vy + 0.5*xkk1;
						xkk3 = dt_suggested_06*vy + 0.5*xkk2;
						xkk4 = dt_suggested_06*vy + xkk3;

					    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_06*ay;
						xkk2 = dt_suggested_06*ay + 0.5*xkk1;
						xkk3 = dt_suggested_06*ay + 0.5*xkk2;
						xkk4 = dt_suggested_06*ay + xkk3;

					    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

					    // y is pinned to ymin, with the same clock rollback and vy reversal as at
					    // the upper wall.
					    xpos += dx;
						ypos = ymin;
						tempo -= (dt - dt_suggested_06);
						vy = -vy;
					}
				}
				
				else if ((Math.abs(zn2) < ymax) && (zn1 > xmax))
				{
					if ((ax == 0.0) && (ay == 0.0))
					{
						// Mirror at the right wall: xmax = 0.1 and zn1 = 0.103 give xpos = 0.097,
						// and vx reverses.
						xpos = xmax - (zn1 - xmax);
						ypos = zn2;
						vx = -vx;
					}
					else
					{
				        // Same partial step for the x walls, using the share of this step's dx.
				        double dt_suggested_07  = dt*(dx - (zn1 - xmax))/dx;

						ax      = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
						ay      = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

						xkk1 = dt_suggested_07*vx;
						xkk2 = dt_suggested_07*vx + 0.5*xkk1;
						xkk3 = dt_suggested_07*vx + 0.5*xkk2;
						xkk4 = dt_suggested_07*vx + xkk3;

					    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_07*ax;
						xkk2 = dt_suggested_07*ax + 0.5*xkk1;
						xkk3 = dt_suggested_07*ax + 0.5*xkk2;
						xkk4 = dt_suggested_07*ax + xkk3;

					    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_07*vy;
						xkk2 = dt_suggested_07*vy + 0.5*xkk1;
						xkk3 = dt_suggested_07*vy + 0.5*xkk2;
						xkk4 = dt_suggested_07*vy + xkk3;

					    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_07*ay;
						xkk2 = dt_suggested_07*ay + 0.5*xkk1;
						xkk3 = dt_suggested_07*ay + 0.5*xkk2;
						xkk4 = dt_suggested_07*ay + xkk3;

					    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

					    // At the x walls, y advances by the partial dy and x is pinned to the
					    // wall.
					    ypos += dy;
						xpos = xmax;
						tempo -= (dt - dt_suggested_07);
						vx = -vx;
					}
				}
				else if ((Math.abs(zn2) < ymax) && (zn1 < xmin))
				{
					if ((ax == 0.0) && (ay == 0.0))
					{
						// Mirror at the left wall: xmin = -0.1 and zn1 = -0.103 give xpos =
						// -0.097.
						xpos = xmin + Math.abs(zn1 - xmin);
						ypos = zn2;
						vx = -vx;
					}
					else
					{
						// dx is negative here, like dy at the lower wall, so the share stays
						// positive.
						double dt_suggested_08  = dt*(dx - (zn1 - xmin))/dx;

						ax      = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
						ay      = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

						xkk1 = dt_suggested_08*vx;
						xkk2 = dt_suggested_08*vx + 0.5*xkk1;
						xkk3 = dt_suggested_08*vx + 0.5*xkk2;
						xkk4 = dt_suggested_08*vx + xkk3;

					    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_08*ax;
						xkk2 = dt_suggested_08*ax + 0.5*xkk1;
						xkk3 = dt_suggested_08*ax + 0.5*xkk2;
						xkk4 = dt_suggested_08*ax + xkk3;

					    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_08*vy;
						xkk2 = dt_suggested_08*vy + 0.5*xkk1;
						xkk3 = dt_suggested_08*vy + 0.5*xkk2;
						xkk4 = dt_suggested_08*vy + xkk3;

					    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_08*ay;
						xkk2 = dt_suggested_08*ay + 0.5*xkk1;
						xkk3 = dt_suggested_08*ay + 0.5*xkk2;
						xkk4 = dt_suggested_08*ay + xkk3;

					    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

					    ypos += dy;
						xpos = xmin;
						tempo -= (dt - dt_suggested_08);
						vx = -vx;
					}

				}
				else if ((zn1 > xmax) && (zn2 > ymax))
				{
					// Corner case where both coordinates overshoot; with no acceleration both are
					// mirrored and both velocity components reversed.
					if ((ax == 0.0) && (ay == 0.0))
					{
						xpos = xmax - (zn1 - xmax);
						ypos = ymax - (zn2 - ymax);
						vx = -vx;
						vy = -vy;
					}
					else
					{
						// The corner time is the y distance before the wall divided by vy_old +
						// vario*(Ey - vx_old*Bz), the y velocity after one Euler step from the
						// start velocity, since vario = q/m*dt.
						double dt_suggested_09  = (dy - (zn2 - ymax))/(vy_old + vario*(Ey - vx_old*Bz));

						ax      = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
						ay      = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

						xkk1 = dt_suggested_09*vx;
						xkk2 = dt_suggested_09*vx + 0.5*xkk1;
						xkk3 = dt_suggested_09*vx + 0.5*xkk2;
						xkk4 = dt_suggested_09*vx + xkk3;

					    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_09*ax;
						xkk2 = dt_suggested_09*ax + 0.5*xkk1;
						xkk3 = dt_suggested_09*ax + 0.5*xkk2;
						xkk4 = dt_suggested_09*ax + xkk3;

					    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_09*vy;
						xkk2 = dt_suggested_09*vy + 0.5*xkk1;
						xkk3 = dt_suggested_09*vy + 0.5*xkk2;
						xkk4 = dt_suggested_09*vy + xkk3;

					    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_09*ay;
						xkk2 = dt_suggested_09*ay + 0.5*xkk1;
						xkk3 = dt_suggested_09*ay + 0.5*xkk2;
						xkk4 = dt_suggested_09*ay + xkk3;

					    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

					    // Both coordinates are pinned to the corner, both velocity components
					    // reversed, and tempo keeps only the partial time.
					    xpos = xmax;
						ypos = ymax;
						vx = -vx;
						vy = -vy;
						tempo -= (dt - dt_suggested_09);
					}
				}
				else if ((zn1 < xmin) && (zn2 < ymin))
				{
					// Lower-left corner: each overshoot is mirrored about its own wall.
					if ((ax == 0.0) && (ay == 0.0))
					{
						xpos = xmin + Math.abs(zn1 - xmin);
						ypos = ymin + Math.abs(zn2 - ymin);
						vx = -vx;
						vy = -vy;
					}
					else
					{
						// Same corner timing, measured to the lower wall ymin.
						double dt_suggested_10  = (dy - (zn2 - ymin))/(vy_old + vario*(Ey - vx_old*Bz));

						ax      = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
						ay      = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

						xkk1 = dt_suggested_10*vx;
						xkk2 = dt_suggested_10*vx + 0.5*xkk1;
						xkk3 = dt_suggested_10*vx + 0.5*xkk2;
						xkk4 = dt_suggested_10*vx + xkk3;

					    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_10*ax;
						xkk2 = dt_suggested_10*ax + 0.5*xkk1;
						xkk3 = dt_suggested_10*ax + 0.5*xkk2;
						xkk4 = dt_suggested_10*ax + xkk3;

					    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_10*vy;
						xkk2 = dt_suggested_10*vy + 0.5*xkk1;
						xkk3 = dt_suggested_10*vy + 0.5*xkk2;
						xkk4 = dt_suggested_10*vy + xkk3;

					    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_10*ay;
						xkk2 = dt_suggested_10*ay + 0.5*xkk1;
						xkk3 = dt_suggested_10*ay + 0.5*xkk2;
						xkk4 = dt_suggested_10*ay + xkk3;

					    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

					    // Pinned to the lower-left corner, with both components reversed.
					    xpos = xmin;
						ypos = ymin;
						tempo -= (dt - dt_suggested_10);
						vy = -vy;
						vx = -vx;
					}


				}
				else if ((zn2 < ymin) && (zn1 > xmax))
				{
					// Lower-right corner: x is mirrored about xmax and y about ymin.
					if ((ax == 0.0) && (ay == 0.0))
					{
						xpos = xmax - (zn1 - xmax);
						ypos = ymin + Math.abs(zn2 - ymin);
						vx = -vx;
						vy = -vy;
					}
					else
					{
						// Timing again uses only the y distance, here to ymin.
						double dt_suggested_11  = (dy - (zn2 - ymin))/(vy_old + vario*(Ey - vx_old*Bz));

						ax      = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
						ay      = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

						xkk1 = dt_suggested_11*vx;
						xkk2 = dt_suggested_11*vx + 0.5*xkk1;
						xkk3 = dt_suggested_11*vx + 0.5*xkk2;
						xkk4 = dt_suggested_11*vx + xkk3;

					    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_11*ax;
						xkk2 = dt_suggested_11*ax + 0.5*xkk1;
						xkk3 = dt_suggested_11*ax + 0.5*xkk2;
						xkk4 = dt_suggested_11*ax + xkk3;

					    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_11*vy;
						xkk2 = dt_suggested_11*vy + 0.5*xkk1;
						xkk3 = dt_suggested_11*vy + 0.5*xkk2;
						xkk4 = dt_suggested_11*vy + xkk3;

					    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_11*ay;
						xkk2 = dt_suggested_11*ay + 0.5*xkk1;
						xkk3 = dt_suggested_11*ay + 0.5*xkk2;
						xkk4 = dt_suggested_11*ay + xkk3;

					    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

					    // Pinned to the lower-right corner.
					    xpos = xmax;
						ypos = ymin;
						tempo -= (dt - dt_suggested_11);
						vy = -vy;
						vx = -vx;
					}
				}
				else if ((zn2 > ymax) && (zn1 < xmin))
				{
					// Upper-left corner: x is mirrored about xmin and y about ymax.
					if ((ax == 0.0) && (ay == 0.0))
					{
						xpos = xmin + Math.abs(zn1 - xmin);
						ypos = ymax - (zn2 - ymax);
						vx = -vx;
						vy = -vy;
					}
					else
					{
						// Timing uses the y distance to ymax.
						double dt_suggested_12  = (dy - (zn2 - ymax))/(vy_old + vario*(Ey - vx_old*Bz));

						ax      = charge_value/mass_value*(Ex + (vy_old + vy) * 0.5 * Bz);
						ay      = charge_value/mass_value*(Ey - (vx_old + vx) * 0.5 * Bz);

						xkk1 = dt_suggested_12*vx;
						xkk2 = dt_suggested_12*vx + 0.5*xkk1;
						xkk3 = dt_suggested_12*vx + 0.5*xkk2;
						xkk4 = dt_suggested_12*vx + xkk3;

					    dx = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_12*ax;
						xkk2 = dt_suggested_12*ax + 0.5*xkk1;
						xkk3 = dt_suggested_12*ax + 0.5*xkk2;
						xkk4 = dt_suggested_12*ax + xkk3;

					    vx = vx_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_12*vy;
						xkk2 = dt_suggested_12*vy + 0.5*xkk1;
						xkk3 = dt_suggested_12*vy + 0.5*xkk2;
						xkk4 = dt_suggested_12*vy + xkk3;

					    dy = z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);
					    //===========================================================

						xkk1 = dt_suggested_12*ay;
						xkk2 = dt_suggested_12*ay + 0.5*xkk1;
						xkk3 = dt_suggested_12*ay + 0.5*xkk2;
						xkk4 = dt_suggested_12*ay + xkk3;

					    vy = vy_old + z2*(xkk1 + xkk4) + z1*(xkk2 + xkk3);

					    // Pinned to the upper-left corner, with both components reversed and the
					    // clock rolled back.
					    xpos = xmin;
						ypos = ymax;
						vx = -vx;
						vy = -vy;
						tempo -= (dt - dt_suggested_12);
					}
				}
			}


	}
}// Fim da classe PlaneWave_State
